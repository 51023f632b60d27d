/*
 * Shows the edited result image and lets the user save it to the app folder or share it. Saving
 * captures the imageEditor frame's drawing cache, trims its fully transparent border, writes it as
 * a JPEG with a random name, registers it with MediaStore and requests a media scan. Only after a
 * successful save does the save handler show a rating dialog and, if loaded, an interstitial; the
 * `saved` flag carries that outcome from saveImage to the handler. Sharing inserts
 * AppConstants.resultBitmap into MediaStore and offers it through a chooser. Leaving the screen
 * recycles the bitmaps shared in AppConstants.
 */
package auto.app.cut;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class Save_ShareActivity extends Activity implements NegativeReviewListener, ReviewListener, InterstitialAdListener {
	ImageView savedImageView;
	ImageView shareButton;
	ImageView saveButton;
	ImageView backButton;
	/**
	 * Keeps the last captured image; the next saveImage recycles it before capturing again.
	 */
	Bitmap editedBitmap;

	private NativeAd nativeAd;
	private InterstitialAd interstitialAd;
	/**
	 * Renders at HEIGHT_400 into native_main_container; on error the container just stays empty.
	 */
	private void loadNativeAd()
	  {
	    this.nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
	    this.nativeAd.setAdListener(new AdListener()
	    {
	      public void onLoggingImpression(Ad ad) {}

	      public void onAdClicked(Ad ad) {}

	      public void onAdLoaded(Ad ad)
	      {
	        View adView = NativeAdView.render(Save_ShareActivity.this, Save_ShareActivity.this.nativeAd, NativeAdView.Type.HEIGHT_400);

	        LinearLayout nativeAdLayout = (LinearLayout)Save_ShareActivity.this
	          .findViewById(R.id.native_main_container);
	        nativeAdLayout.addView(adView);
	      }

	      public void onError(Ad ad, AdError error) {}
	    });
	    this.nativeAd.loadAd();
	  }

	  private void loadInterstitialAd()
	  {
	    // This activity is the listener, so onInterstitialDismissed can reload the ad for the next
	    // save.
	    this.interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
	    this.interstitialAd.setAdListener(this);
	    this.interstitialAd.loadAd();
	  }


	/**
	 * Adds a row pointing at the file path with a JPEG MIME type; any failure is swallowed, since
	 * the file already exists on disk.
	 */
	private void addToGallery(File imagePath){
		/*--------------------- Add this Image to Gallery -----------------------*/

		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA,imagePath.getAbsolutePath());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
		}

		/*--------------------- Add this Image to Gallery -----------------------*/
	}

	FrameLayout imageEditor;
	/**
	 * Reset at the start of each saveImage and set only after the file is written and closed.
	 */
	boolean saved = false;
	private void saveImage() {
		saved = false;
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/"+getResources().getString(R.string.save_name));
		myDir.mkdirs();

		Random generator = new Random();
		// n is 0 to 9999, giving names such as Image-42.jpg; a repeated number deletes and
		// replaces the earlier file with that name.
		int n = generator.nextInt(10000);
		String fileName = "Image-" + n + ".jpg";
		File file = new File(myDir, fileName);
		if (file.exists())
			file.delete();

		try {
			if(editedBitmap != null) {
				editedBitmap.recycle();
				editedBitmap = null;
			}

			// With the cache enabled and built, getDrawingCache returns an image of the frame's
			// current children.
			imageEditor.setDrawingCacheEnabled(true);
			imageEditor.refreshDrawableState();
			imageEditor.buildDrawingCache();

			editedBitmap = Bitmap.createBitmap(imageEditor.getWidth(),
					imageEditor.getHeight(), Bitmap.Config.RGB_565);
			editedBitmap = Bitmap.createBitmap(imageEditor.getDrawingCache());

			// Trims to the bounding box of visible pixels.
			editedBitmap = cropTransparentEdges(editedBitmap);

			FileOutputStream out = new FileOutputStream(file);
			editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			Toast.makeText(getApplicationContext(), "Your Image:" + fileName +" is stored in "+ getResources().getString(R.string.save_name) + " Folder", Toast.LENGTH_LONG).show();
			out.flush();
			out.close();
			imageEditor.setDrawingCacheEnabled(false);
			saved = true;
			// Runs after saved is set, and it swallows its own errors, so the flag stays true.
			addToGallery(file);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
		}

		// Runs even when saving failed, and its errors are dropped.
		try {
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file)));
		} catch (Exception exception) {
		}


	}


	/**
	 * Shown after each successful save; ratings are routed back to onReview or onNegativeReview of
	 * this activity, split at the bound set by setUpperBound(2).
	 */
	private void showRatingDialog() {
		new FiveStarsDialog(this, "feedback@mail.example")
		.setRateText("Thank you For Using Our App.")
		.setTitle("Rate Us")
		.setForceMode(false)
		.setUpperBound(2)
		.setNegativeReviewListener(this)
		.setReviewListener(this)
		.showAfter(0);
	}
	@Override
	public void onNegativeReview(int rating) {
	}

	@Override
	public void onReview(int rating) {
		// Opens the app's store page through ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse("https://play.google.com/store/apps/details?id=auto.app.cut")));
	}

	@Override
	public void onBackPressed() {
		// Errors while recycling are ignored so the screen still closes.
		try {
			recycleBitmaps();
		} catch (Exception exception) {
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.save_share_activity);
		loadInterstitialAd();
		loadNativeAd();
		savedImageView = (ImageView) findViewById(R.id.saveImageShow);
		saveButton= (ImageView)findViewById(R.id.save);
		shareButton = (ImageView)findViewById(R.id.share);
		backButton = (ImageView)findViewById(R.id.backtocreation);
		imageEditor = (FrameLayout) findViewById(R.id.imageEditor);

		savedImageView.setImageBitmap(AppConstants.resultBitmap);

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every tap inserts a new MediaStore entry; on a null Uri the handler stops after
				// a toast.
				Uri bmpUri = saveBitmapToUri(getApplicationContext(), AppConstants.resultBitmap);
				if (bmpUri == null) {
					Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
					return;
				}

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				startActivity(Intent.createChooser(shareIntent, "Share bitmap"));
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Runs synchronously on the UI thread; the rating dialog and ad follow only when
				// the file was written.
				saveImage();
				if (!saved)
					return;
				showRatingDialog();
				try {
					if (interstitialAd.isAdLoaded())
					      interstitialAd.show();
				 }                     
				 catch (Exception exception) {
				 }

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * Scans every pixel and keeps the smallest box holding all pixels with alpha above 0. For a
	 * 4x3 bitmap whose only visible pixels are (1,1) and (2,1), minX=1, maxX=2, minY=maxY=1, so
	 * the result is the 2x1 region starting at (1,1).
	 */
	Bitmap cropTransparentEdges(Bitmap bitmap) {
		int maxX = -1, maxY = -1, minX = bitmap.getWidth(), minY = bitmap
				.getHeight();
		int alpha;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// The alpha byte is the top byte of the ARGB int; the mask clears the sign bits
				// that >> copies, giving 0 to 255.
				alpha = (bitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}

		// With no visible pixel, maxX and maxY stay -1 while minX and minY keep the width and
		// height.
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		bitmap = Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1,
				(maxY - minY) + 1);
		return bitmap;
	}


	/**
	 * Each call inserts a new MediaStore image titled "Header" and returns its Uri, or null when
	 * the insert fails.
	 */
	public Uri saveBitmapToUri(Context context, Bitmap bitmap) {
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());
		String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Header", null);
		return path == null ? null : Uri.parse(path);
	}


	/**
	 * After this, the bitmaps in AppConstants can no longer be drawn by any screen.
	 */
	public void recycleBitmaps() {
		AppConstants.sourceBitmap.recycle();
		AppConstants.resultBitmap.recycle();
	}
	@Override
	public void onInterstitialDisplayed(Ad ad) {	}

	@Override
	public void onError(Ad ad, AdError error) {}

	@Override
	public void onInterstitialDismissed(Ad ad) {// reload the interstitial
		interstitialAd.loadAd();
	}

	@Override
	public void onAdLoaded(Ad ad) {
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
}//end class
