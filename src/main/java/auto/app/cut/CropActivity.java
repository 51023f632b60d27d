/*
 * Lets the user trace a free-form cut on an image and hands the result to the editor. onCreate
 * decodes the file named in the intent, scales it in 10% steps to fit the screen, sizes cropLayout
 * to it and puts a FreeCropView over it, and rotate and reset rebuild that view. Done masks
 * sourceBitmap with the path in the static FreeCropView.points into overlayImage. One second later
 * it draws imglayout into a bitmap, saves it as a PNG and opens ModifyActivity with its Uri. An
 * interstitial ad is loaded at start, shown after the editor opens and reloaded after each
 * dismissal.
 */
package auto.app.cut;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class CropActivity extends Activity implements InterstitialAdListener {

    RelativeLayout imageLayout;
    ImageView overlayImage;
    /**
     * Static working image: first the scaled decode, then each rotated copy in turn; FreeCropView,
     * applyCropMask and the layout sizing all use whichever bitmap is current.
     */
    static Bitmap sourceBitmap;
    /**
     * Uri of the last saved cut; saveAndOpenEditor nulls it before each save and saveBitmap sets
     * it only after a successful write, so null means the save failed.
     */
    public static Uri imageUri;
    RelativeLayout cropLayout;
    FreeCropView cropView;
    ImageButton rotateButton;
    ImageButton resetButton;
    ImageButton doneButton;
    int screenWidth;
    RelativeLayout clearLayout;
    ImageButton clearButton;
    ImageView displayImage;
    int screenHeight;
    private File tempFile;
    private String imagePath;
    private InterstitialAd interstitialAd;



    ProgressDialog progressDialog;

    /**
     * Decoded size at first, then the fitted size after onCreate's scaling loops; rotation does
     * not update these.
     */
    int imageWidth;
    int imageHeight;

    /**
     * Angle turned so far, kept at 0, 90, 180 or 270.
     */
    int rotation=0;


    /**
     * Returns a new filtered bitmap turned by degrees; createBitmap sizes the output to the
     * rotated bounds, so for 90 the sides swap, e.g. 484x363 becomes 363x484.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropper_activity);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Loading starts here so the ad may be ready by the time saveAndOpenEditor tries to show
        // it.
        initInterstitialAd();

        cropLayout = (RelativeLayout) findViewById(R.id.crop_lay);
        resetButton = (ImageButton) findViewById(R.id.btnreset);
        doneButton = (ImageButton) findViewById(R.id.btndone);
        clearLayout = (RelativeLayout) findViewById(R.id.clearlay);
        clearButton = (ImageButton) findViewById(R.id.btnclear);


        displayImage = (ImageView) findViewById(R.id.displayimg);
        // "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external storage
        // temp.jpg goes to app-private files instead.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp.jpg");
        }


        overlayImage = (ImageView) findViewById(R.id.img_over);
        rotateButton = (ImageButton) findViewById(R.id.btnrotate);



        imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
        // Stays invisible until cropImage shows it; captureCroppedBitmap draws this layout as the
        // saved cut.
        imageLayout.setVisibility(View.INVISIBLE);


        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras holding the path under AppConstants.imagePathKey,
        // since getExtras returns null when none were added.
        imagePath= extras.getString(AppConstants.imagePathKey);


        // decodeFile returns null for a missing or undecodable file, and the next line needs a
        // bitmap.
        sourceBitmap = BitmapFactory.decodeFile(imagePath);

        imageWidth= sourceBitmap.getWidth();
        imageHeight=sourceBitmap.getHeight();

        System.out.println("image_Width"+imageWidth+"image_height"+imageHeight);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;


        float density=getResources().getDisplayMetrics().density;

        System.out.println("************"+density);

        // (int)density is cast before multiplying, so the width margin is the whole part of
        // density: at 1080x1920 with density 3, maxWidth is 1077 and maxHeight 1920 - 180 = 1740.
        int maxWidth=screenWidth-(int)density*1;
        int maxHeight=screenHeight-(int)(density*60);

        // Shrink or enlarge the image in steps until it fits the available area
        if (imageWidth >= maxWidth||imageHeight >= maxHeight) {
            // Compound *= truncates each product to int: 2000x1500 against 1077x1740 goes
            // 1800x1350, 1620x1215, 1458x1093, 1312x983, 1180x884 and stops at 1062x795. A side
            // exactly at its limit enters this branch, but this loop uses > and leaves the size as
            // is.
            while (imageWidth > maxWidth||imageHeight > maxHeight) {
                imageWidth *= .9;
                imageHeight *= .9;
                System.out.println("image_Width" + imageWidth + "image_height" + imageHeight);
            }


            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
            System.out.println("image_Width" + imageWidth + "image_height" + imageHeight);
        }
        else
        {
            // Grows by 10% per pass while both sides are under their limits, with width keeping a
            // further 20 px margin. It stops after the first pass that reaches either limit, so
            // 400x300 goes to 440x330, then 484x363. Below 10 px a side grows by 1 px a pass.
            while (imageWidth <maxWidth-20&&imageHeight <maxHeight )
            {
                imageWidth = Math.max(imageWidth + 1, (int) (imageWidth * 1.1));
                imageHeight = Math.max(imageHeight + 1, (int) (imageHeight * 1.1));
                System.out.println("image_Width" + imageWidth + "image_height" + imageHeight);

            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
            System.out.println("image_Width" + imageWidth + "image_height" + imageHeight);
        }

        // applyCropMask draws the bitmap at 0,0 and the path from FreeCropView.points in the
        // same coordinates, so the crop area is sized exactly to the bitmap.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        param.height = sourceBitmap.getHeight();
        param.width = sourceBitmap.getWidth();
        cropLayout.setLayoutParams(param);
        cropView = new FreeCropView(CropActivity.this, sourceBitmap);
        cropLayout.addView(cropView);


        rotateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Tracks the angle only; each tap turns the current bitmap a further 90 degrees.
                rotation=rotation+90;

                if(rotation==360)
                {
                    rotation=0;
                }


                sourceBitmap = rotateBitmap(sourceBitmap,90);
                // The old mask matches the unrotated image, so it is cleared; the layout and crop
                // view below are rebuilt for the swapped width and height.
                overlayImage.setImageBitmap(null);

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
                param.height = sourceBitmap.getHeight();
                param.width = sourceBitmap.getWidth();
                cropLayout.setLayoutParams(param);
                cropLayout.removeView(cropView);
                cropView = new FreeCropView(CropActivity.this, sourceBitmap);
                cropLayout.addView(cropView);

            }
        });



        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                resetCropView();
            }
        });






        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Only hides clearLayout; the crop and images are left as they are.
                clearLayout.setVisibility(View.INVISIBLE);

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cropImage();
            }
        });

        // Swaps the crop view added above for a fresh one over the same bitmap and clears the
        // overlay.
        resetCropView();

    }

    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this,   "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // With this activity as listener, onInterstitialDismissed reloads the ad after each
        // showing.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Clears any mask overlay and replaces the crop view with a new FreeCropView over the
     * current sourceBitmap, with the layout resized to match it.
     */
    public void resetCropView() {
        overlayImage.setImageBitmap(null);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        param.height = sourceBitmap.getHeight();
        param.width = sourceBitmap.getWidth();
        cropLayout.setLayoutParams(param);
        cropLayout.removeView(cropView);
        cropView = new FreeCropView(CropActivity.this, sourceBitmap);
        cropLayout.addView(cropView);
    }
    /**
     * Writes the bitmap to Temp/Temp_n.png on external storage, with n random in 0..999, so a
     * repeated n overwrites an earlier file. Null or recycled bitmaps, and a file that could not be
     * written, are skipped, and imageUri then keeps its old value.
     */
    public void saveBitmap(Bitmap bitmap)
    {
        if ((bitmap != null) && (!bitmap.isRecycled()))
        {
            // mkdirs returns false when the folder already exists, so its result is not used; a
            // real failure surfaces when the stream is opened.
            File tempdir = new File(Environment.getExternalStorageDirectory()+"/Temp");
            tempdir.mkdirs();
            Random generator = new Random();
            int n = generator.nextInt(1000);

            String albumName = "Temp";

            // e.g. n = 42 gives Temp_42.png.
            String fileName = String.format("%s_%d.png", ""+albumName, n);
            File file = new File(tempdir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // A false result from compress becomes an IOException, so the catch returns before
                // imageUri is set.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
                    throw new IOException("Could not write " + file);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The finally block still closes the stream after this return.
                return;
            }
            finally
            {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                }
            }


            // Registers the file with MediaStore: _data is the path column and mime_type marks it
            // as PNG.
            ContentValues image = new ContentValues(3);
            image.put("temp", "Temp");
            image.put("mime_type", "image/png");
            image.put("_data", file.getAbsolutePath());
            // imageUri is a file Uri built from the path, not the content Uri returned by the
            // insert, and is set before the insert runs.
            imageUri = Uri.fromFile(file.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
    }

    /**
     * Previews the cut in overlayImage. A screen-sized canvas first gets the traced path filled
     * with a 50 px blur, then the bitmap is drawn at 0,0 through SRC_IN, keeping pixels under the
     * path, or SRC_OUT, keeping those outside it. FreeCropView.points must hold at least one
     * point, which cropImage checks.
     */
    public void applyCropMask(boolean keepInside) {
        Bitmap output = Bitmap.createBitmap(screenWidth, screenHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        BlurMaskFilter filter = new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL);

        paint.setMaskFilter(filter);
        paint.setAntiAlias(true);

        android.graphics.Path path = new android.graphics.Path();
        // Starts at point 0 and draws lines through every point, point 0 included; the default
        // FILL style closes the outline when it is drawn.
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        for (int i = 0; i < FreeCropView.points.size(); i++) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);

        }
        System.out.println("points"+FreeCropView.points.size());
        canvas.drawPath(path, paint);


        if (keepInside == true) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        // The Porter-Duff mode scales the bitmap's alpha by the blurred path's alpha, so the cut
        // edge fades across the blur radius.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        overlayImage.setImageBitmap(output);
    }

    public void cropImage() {

        imageLayout.setVisibility(View.VISIBLE);

        // Guards the points.get(0) in applyCropMask; the image layout has already been made
        // visible.
        if (FreeCropView.points.size() == 0) {
            Toast.makeText(CropActivity.this, "plase Crop it", Toast.LENGTH_SHORT).show();
            return;

        }
        boolean keepInside = FreeCropView.isInside();
        System.out.println("keepInside" + keepInside);
        applyCropMask(keepInside);


        saveAndOpenEditor();


    }
    /**
     * These ad callbacks are left empty; only dismissal leads to a reload.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        interstitialAd.loadAd();
    }

    public void saveAndOpenEditor()
    {
        // The Handler is created on the main thread, so the save runs there after 1000 ms, once
        // the dialog and new overlay have had a chance to draw.
        progressDialog = ProgressDialog.show(CropActivity.this,"Please Wait","Image is saving");
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {

                // Cleared so a Uri from an earlier save cannot pass the check below.
                imageUri = null;
                try
                {
                    // Catching Throwable also covers an OutOfMemoryError from allocating the
                    // capture bitmap.
                    saveBitmap(captureCroppedBitmap());
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
                // Without a saved cut there is nothing to edit, so the editor is not opened.
                if (imageUri == null)
                {
                    Toast.makeText(CropActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                Intent intent = new Intent(CropActivity.this, ModifyActivity.class);

                // ModifyActivity receives the Uri as a string under the key image_Uri.
                intent.putExtra("image_Uri", imageUri.toString());
                startActivity(intent);

                try
                {

                    // Shown over the editor only when loading has finished; any exception from
                    // show is ignored so the steps below still run.
                    if (interstitialAd.isAdLoaded())
                    {
                        interstitialAd.show();
                    }

                }
                catch (Exception e)
                {

                }


                // Drops the mask preview and closes the progress dialog once the editor is
                // started.
                overlayImage.setImageBitmap(null);
                progressDialog.dismiss();
            }
        },1000);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    /**
     * Renders imglayout, overlayImage included, into an ARGB_8888 bitmap of its measured size.
     * createBitmap throws for a zero width or height, and any exception gives null, which
     * saveBitmap skips.
     */
    public Bitmap captureCroppedBitmap()
    {
        Bitmap croppedImage=null;
        try
        {

            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.imglayout);
            // A transparent background keeps masked-out areas transparent in the PNG.
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
		/* ready the bitmap for drawing */
            croppedImage = Bitmap.createBitmap(((mainLayout.getMeasuredWidth())),((mainLayout.getMeasuredHeight())), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(croppedImage);

            mainLayout.draw(canvas);
            return croppedImage;
        }
        catch(Exception e)
        {
            return croppedImage;
        }

    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
