/*
 * Runs the editing screen. It decodes the image named by the "image_Uri" intent extra and wraps it
 * in a Scale_imagecustom view for the brush, zoom, erase, undo and redo tools. The user can lay
 * stickers over it and choose a background: an asset image, a gallery photo or a flat color.
 * Stickers are StickerView children of editorFrame, tracked in stickerViews, and at most one is in
 * edit mode through activeSticker. Saving flattens editorFrame into a bitmap, hands it over
 * through AppConstants.resultBitmap and opens Save_ShareActivity. One interstitial ad loads at
 * startup, reloads after each dismissal, and several actions show it when ready.
 */
package auto.app.cut;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as its own click listener for the zoom and erase buttons, and as the listener for the
 * interstitial ad's events.
 */
public class ModifyActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    /**
     * Screen width in pixels, written in onCreate. Because it is static, it holds the value from
     * the most recently created instance.
     */
    static int sharedWidth;
    /**
     * True for zoom mode and false for erase mode, set in onClick. Because it is static, it keeps
     * its value across instances and starts out as zoom.
     */
    public static boolean zoomMode = true;
    /**
     * The sticker currently in edit mode, or null until the first sticker is added.
     */
    public StickerView activeSticker;
    int screenHeight;
    int screenWidth;
    private int bitmapWidth, bitmapHeight;
    int brushSize;
    Uri imageUri = null;
    /**
     * File names, not paths, directly under the asset folders bg and sticker. Grid positions index
     * straight into these arrays.
     */
    String[] backgroundAssets, stickerAssets;
    Bitmap sourceBitmap, stickerBitmap;
    SeekBar brushSeek;
    LinearLayout seekBarLayout;
    private ImageView zoomButton,eraseButton;
    private Scale_imagecustom imageScaler;
    ImageView dialogBackground, galleryButton, colorButton,emojiButton, colorBackground;
    private DisplayMetrics displayMetrics;
    private int layoutWidth;
    private int layoutHeight;
    FrameLayout editorFrame;
    LinearLayout rootLayout, mainLayout;
    private ImageView undoButton;
    private ImageView backButton;
    private ImageView redoButton;
    ImageView storeButton,backgroundImage;
    View lastButtonLayout;
    /**
     * Stickers in layer order, with the last entry as the top one.
     */
    private ArrayList<View> stickerViews;
    /**
     * Created once in onCreate and loaded again after each dismissal, so the same object is
     * reused.
     */
    private InterstitialAd interstitialAd;
    /**
     * Replaced by a new native ad each time the exit dialog opens.
     */
    private NativeAd nextAd;


    /**
     * Opens an asset by its path inside the assets folder and decodes it. Returns null when the
     * asset cannot be opened or read, and passes on the null that BitmapFactory gives for data it
     * cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetUri) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(assetUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Keeps single selection: the previous sticker leaves edit mode before the new one enters it.
     * The argument must not be null, because it is dereferenced right after assignment.
     */
    private void setActiveSticker(StickerView sticker) {
        if (activeSticker != null)
            activeSticker.setInEdit(false);
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    /**
     * Lists the entry names directly under the given asset folder. Callers put the folder prefix
     * back when they open an entry.
     */
    private String[] listAssets(String path) throws IOException {
        AssetManager assetManager = getAssets();
        return assetManager.list(path);
    }

    /**
     * Builds a sticker from stickerBitmap, so stickerBitmap must be set first. The sticker is
     * added over editorFrame, appended as the top entry of stickerViews and selected.
     */
    private void addSticker() {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(stickerBitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteSticker() {
                // Drops the sticker from both the layer list and the frame, so neither one keeps
                // it.
                stickerViews.remove(sticker);
                editorFrame.removeView(sticker);
            }

            @Override
            public void onStickerSelected(StickerView stickerView) {
                // activeSticker is non-null here, because each sticker is selected when it is
                // added. This performs the same swap as setActiveSticker.
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onStickerMoveToTop(StickerView stickerView) {
                // Moves the sticker to the end of the list, which is the top layer. Example: in
                // [a, b, c], b is at index 1; removing it leaves [a, c], and adding at size 2
                // yields [a, c, b]. A sticker that is already last returns early.
                int stickerLayer = stickerViews.indexOf(stickerView);
                if (stickerLayer == stickerViews.size() - 1) {
                    return;
                }

                View current = stickerViews.remove(stickerLayer);
                stickerViews.add(stickerViews.size(), current);
            }
        });
        // Each sticker view spans the whole editor frame.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editorFrame.addView(sticker, lp);
        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    /**
     * Starts loading right away, so the ad may be ready by the time a button tries to show it.
     * This activity receives the callbacks.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // reload the interstitial after it has been shown
        interstitialAd.loadAd();

    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Called from the back key, the back button and the store button. Save renders the editor into
     * a bitmap and opens the save-and-share screen, while cancel closes this activity. A native ad
     * is requested each time and placed in the dialog's ad_container if it loads.
     */
    public void showExitDialog() {
        LayoutInflater inflater=getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.nextactivitydiolog, null);
        final Button saveButton = (Button) dialogView.findViewById(R.id.btn_save11);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_can11);
        nextAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        nextAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad at the fixed 300 height type and appends it to this
                // dialog's ad_container.
                View adView = NativeAdView.render(ModifyActivity.this, (NativeAd) ad, NativeAdView.Type.HEIGHT_300);
                LinearLayout adContainer = (LinearLayout) dialogView.findViewById(R.id.ad_container);
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous, so the dialog is built and shown without waiting for the ad.
        nextAd.loadAd();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The active sticker leaves edit mode before capture, so the bitmap shows it in
                // its normal state.
                if(activeSticker!=null)
                    activeSticker.setInEdit(false);
                // Turning the cache off and on again discards any earlier cached bitmap, so
                // buildDrawingCache renders the frame's current contents.
                editorFrame.setDrawingCacheEnabled(false);
                editorFrame.setDrawingCacheEnabled(true);
                editorFrame.buildDrawingCache();
                // The rendered bitmap is handed over through a static field, not through the
                // intent.
                AppConstants.resultBitmap = editorFrame.getDrawingCache();
                Intent intent = new Intent(ModifyActivity.this, Save_ShareActivity.class);
                ModifyActivity.this.startActivity(intent);
                // The ad is shown after the next screen has been started. Any exception from the
                // ad calls is ignored.
                try {
                    if (interstitialAd.isAdLoaded()) {
                        // Ad was loaded, show it!
                        interstitialAd.show();
                    }
                }
                catch (Exception e){}

                dialog.dismiss();


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel discards the edit and leaves the activity.
                finish();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Handles the gallery pick started with request code 98. Other codes, cancelled picks and null
     * data are ignored. The picked image is loaded with the screen height passed to BitmapLoader
     * and then shown as the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 98 && resultCode == RESULT_OK && intent != null) {
            // The URI is kept in AppConstants as well as the bitmap.
            AppConstants.pickedUri = intent.getData();
            try {
                AppConstants.pickedBitmap = BitmapLoader.loadBitmap(getApplicationContext(), AppConstants.pickedUri, screenHeight);
                // Makes a mutable ARGB_8888 copy. If loading throws, the background is left as it is.
                AppConstants.pickedBitmap = AppConstants.pickedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only one background is visible at a time, so the image view is shown and the color
            // view is hidden.
            colorBackground.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(AppConstants.pickedBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always opens the save-or-cancel dialog.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {

        // Only the zoom and erase buttons come here. Both hide the seek bar layout, show
        // lastButtonLayout and then set zoomMode.
        if (zoomButton.equals(v)) {
            seekBarLayout.setVisibility(View.GONE);
            lastButtonLayout.setVisibility(View.VISIBLE);

            zoomMode = true;
        } else if (eraseButton.equals(v)) {
            seekBarLayout.setVisibility(View.GONE);
            lastButtonLayout.setVisibility(View.VISIBLE);
            zoomMode = false;
            // Entering erase mode shows the interstitial if it has loaded. Any exception from the
            // ad is swallowed.
            try {
                if (interstitialAd.isAdLoaded()) {
                    // Ad was loaded, show it!
                    interstitialAd.show();
                }
            }
            catch (Exception e){}
        }


    }

    /**
     * Looks up the views and attaches the listeners, lists the assets, and then decodes the
     * incoming image and builds imageScaler. The undo, redo and brush handlers call imageScaler,
     * which exists by the time any click is handled, because onCreate finishes first on the main
     * thread.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.modifyactivity);
        this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display size in pixels is read once and kept in fields for later use.
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;
        sharedWidth = screenWidth;
        seekBarLayout = (LinearLayout) findViewById(R.id.layseekbar);

        brushSeek = (SeekBar) findViewById(R.id.brushseek);
        // The seek bar starts hidden, and showProgress toggles it.
        brushSeek.setVisibility(View.INVISIBLE);
        zoomButton = (ImageView) findViewById(R.id.imgzoom);
        eraseButton = (ImageView) findViewById(R.id.imgErase);


        undoButton = (ImageView) findViewById(R.id.imgundo);
        backButton = (ImageView) findViewById(R.id.backcrop);
        redoButton = (ImageView) findViewById(R.id.imgredo);
        rootLayout = (LinearLayout) findViewById(R.id.mainlayout);
        lastButtonLayout = findViewById(R.id.lastbtn_lay);
        storeButton = (ImageView) findViewById(R.id.store);
        editorFrame = (FrameLayout) findViewById(R.id.flEditor);
        ImageView brushButton = (ImageView) findViewById(R.id.imgbrush);

        colorBackground = (ImageView) findViewById(R.id.colorbackground);
        backgroundImage = (ImageView) findViewById(R.id.imageviewbackground);
        mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        dialogBackground = (ImageView) findViewById(R.id.dialogebackground);
        galleryButton = (ImageView) findViewById(R.id.imggallery);
        colorButton = (ImageView) findViewById(R.id.imgcolor);
        emojiButton = (ImageView) findViewById(R.id.emojies);

        initInterstitialAd();

        // The list must exist before any sticker is added.
        stickerViews = new ArrayList<View>();
        try {
            // Names are read once, and the grid dialogs and their item handlers reuse them.
            backgroundAssets = listAssets("bg");
            stickerAssets = listAssets("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
        brushButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The layout is forced visible while showProgress toggles the bar inside it, so a
                // second tap hides only the bar.
                seekBarLayout.setVisibility(View.VISIBLE);
                showProgress(brushSeek);
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                seekBarLayout.setVisibility(View.GONE);
                // Undo and redo are delegated to imageScaler, and both hide the seek bar layout
                // first.
                imageScaler.undo();

            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                seekBarLayout.setVisibility(View.GONE);
                imageScaler.redo();
            }
        });
        editorFrame.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Tapping empty editor space takes the active sticker out of edit mode but leaves
                // activeSticker set.
                if(activeSticker!=null)
                    activeSticker.setInEdit(false);
            }


        });
        storeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showExitDialog();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        dialogBackground.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                seekBarLayout.setVisibility(View.GONE);
                LayoutInflater inflater=getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog, null);

                GridView gridView = (GridView) dialogView.findViewById(R.id.grid_cut);
                // Set before the adapter is built: 1 marks the background grid and 2 marks the
                // sticker grid.
                AppConstants.assetType = 1;
                // The adapter's list is built from backgroundAssets, so a clicked position indexes
                // the same array.
                AssetGridAdapter gridAdapter = new AssetGridAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(backgroundAssets)));
                gridView.setAdapter(gridAdapter);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ModifyActivity.this);
                dialogBuilder.setView(dialogView);

                dialogBuilder.setCancelable(true);

                final AlertDialog dialog = dialogBuilder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();


                gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Asset names are relative to bg, so the folder prefix is added back.
                            // On an IOException the background stays as it was, but the dialog is
                            // still dismissed.
                            InputStream backgroundStream = getAssets().open("bg/" + backgroundAssets[position]);
                            Drawable backgroundDrawable = Drawable.createFromStream(backgroundStream, null);
                            backgroundStream.close();
                            colorBackground.setVisibility(View.GONE);
                            backgroundImage.setVisibility(View.VISIBLE);
                            backgroundImage.setImageDrawable(backgroundDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });


            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The picked color is applied only when ok is pressed. Live selection changes and
                // cancel do nothing.
                ColorPickerDialogBuilder.with(ModifyActivity.this)
                        .setTitle("Choose imgcolor")
                        .initialColor(Color.WHITE)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Switches to the color background and hides the image background.
                                backgroundImage.setVisibility(View.GONE);
                                colorBackground.setVisibility(View.VISIBLE);
                                colorBackground.setBackgroundColor(selectedColor);
                                // Confirming a color shows the interstitial if it has loaded. Any
                                // exception is swallowed.
                                try {
                                    if (interstitialAd.isAdLoaded()) {
                                        // Ad was loaded, show it!
                                        interstitialAd.show();
                                    }
                                }
                                catch (Exception e){}
                             }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();


            }
        });


        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LayoutInflater inflater=getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog, null);
                GridView gridView = (GridView) dialogView.findViewById(R.id.grid_cut);
                // Marks the sticker grid, as 1 marks the background grid.
                AppConstants.assetType = 2;
                AssetGridAdapter gridAdapter = new AssetGridAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(stickerAssets)));
                gridView.setAdapter(gridAdapter);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ModifyActivity.this);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(true);
                final AlertDialog dialog = dialogBuilder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen asset goes into stickerBitmap before addSticker runs, because
                        // addSticker reads that field.
                        stickerBitmap = loadAssetBitmap(getApplicationContext(), "sticker/" + stickerAssets[position]);
                        addSticker();

                        dialog.dismiss();
                        return;
                    }
                });


            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Request code 98 is the one that onActivityResult checks for.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 98);
            }
        });
        // Zoom and erase are handled by this activity's onClick.
        zoomButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);

        // The caller must pass the image URI as the "image_Uri" string extra; Uri.parse throws on
        // a null string.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The image at imageUri must be readable and decodable, because the width and height calls
        // below need a bitmap.
        sourceBitmap = BitmapFactory.decodeStream(is);
        try {
            if (is != null)
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        final RelativeLayout cropImage = (RelativeLayout) findViewById(R.id.cropimage);
        // Tapping the image area also takes the active sticker out of edit mode.
        cropImage.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if(activeSticker!=null)
                    activeSticker.setInEdit(false);
            }
        });
        // Screens narrower than 1200 pixels keep the target size in final locals, and wider ones
        // keep it in fields. Either way the crop area becomes the full screen width by the screen
        // height minus 120 dp. Example: at 1080 by 1920 with density 3, the height is 1920 - 360 =
        // 1560.
        if (screenWidth < 1200) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            final int width = displayMetrics.widthPixels;
            final int height = displayMetrics.heightPixels - (int) (120 * getResources().getDisplayMetrics().density);
            cropImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the resize runs only once, on the
                    // first draw pass.
                    cropImage.getViewTreeObserver().removeOnPreDrawListener(this);
                    cropImage.getLayoutParams().width = width;
                    cropImage.getLayoutParams().height = height;
                    cropImage.requestLayout();
                    // Returning true lets this frame draw, and requestLayout applies the new size
                    // on the next layout pass.
                    return true;
                }
            });
            imageScaler = new Scale_imagecustom(this, sourceBitmap);
        } else {
            displayMetrics = getResources().getDisplayMetrics();
            layoutWidth = displayMetrics.widthPixels;
            layoutHeight = displayMetrics.heightPixels - (int) (120 * getResources().getDisplayMetrics().density);
            bitmapHeight = sourceBitmap.getWidth();
            cropImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    cropImage.getViewTreeObserver().removeOnPreDrawListener(this);
                    cropImage.getLayoutParams().width = layoutWidth;
                    cropImage.getLayoutParams().height = layoutHeight;
                    cropImage.requestLayout();
                    return true;
                }
            });
            imageScaler = new Scale_imagecustom(this, sourceBitmap);
        }
        // Index 0 draws the image view first, so the crop area's other children sit above it.
        cropImage.addView(imageScaler, 0);
        imageScaler.setBackgroundColor(Color.TRANSPARENT);


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Toggles the brush seek bar. Each time the bar is shown, its range resets to 0 to 100 and its
     * progress to 30, and only then is a fresh listener attached. The new listener does not see
     * that reset; after it, each change sets brushSize and forwards it to imageScaler.
     */
    public void showProgress(View view) {


        if (brushSeek.getVisibility() == View.VISIBLE) {
            brushSeek.setVisibility(View.INVISIBLE);
        } else {

            brushSeek.setVisibility(View.VISIBLE);
            brushSeek.setMax(100);
            brushSeek.setProgress(30);
            brushSeek.setVisibility(View.VISIBLE);
            brushSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {



                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {



                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                    // Progress is used directly as the brush size, from 0 to 100, with no scaling.
                    brushSize = progress;
                    imageScaler.setBrushSize(brushSize);
                    System.out.println(".....333......." + progress);

                }
            });
        }



    }
}
