/*
 * Lists the images in the app's save folder on external storage as a grid, with a native ad above
 * it and an interstitial ad in reserve. onCreate shows a progress dialog, fills imagePaths through
 * loadImages, starts both ad requests, sets up the shared ImageLoader and hands imagePaths to
 * ImageGridAdapter. Tapping a cell stores its position in AppConstants.selectedPosition, opens
 * ShowImages, shows the interstitial if it has loaded, and closes this screen. The back key and
 * the back button both lead to FirstActivity.
 */
package auto.app.cut;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumActivity extends Activity implements InterstitialAdListener {
	String appName;
	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance of this activity; loadImages replaces it only when
	 * the save folder exists.
	 */
	static File[] imageFiles;
	ImageView backButton;
	ProgressDialog progressDialog;
	TextView errorText;
	DisplayImageOptions displayOptions;
	/**
	 * Configures the ImageLoader singleton with thread priority 3, one cached size per image in
	 * memory, MD5-named disk cache files and LIFO order, so the most recently requested cells load
	 * first; onCreate runs this on each start.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(3).denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	private NativeAd nativeAd;

	/**
	 * All interstitial callbacks in this class are empty, so the ad is only ever shown from the
	 * grid click handler, and only if it has loaded by then.
	 */
	private void loadInterstitialAd() {
		this.interstitialAd = new InterstitialAd(this,
				"YOUR_INTERSTITIAL_PLACEMENT_ID");
		this.interstitialAd.setAdListener(this);
		this.interstitialAd.loadAd();
	}

	/**
	 * Renders the ad at HEIGHT_120 into native_ad_container; an empty grid still waits behind the
	 * dialog until this request succeeds or fails.
	 */
	private void loadNativeAd() {
		this.nativeAd = new NativeAd(this,
				"YOUR_NATIVE_PLACEMENT_ID");
		this.nativeAd.setAdListener(new AdListener() {
			public void onLoggingImpression(Ad ad) {
			}

			public void onAdClicked(Ad ad) {
			}

			public void onAdLoaded(Ad ad) {
				View adView = NativeAdView.render(MyAlbumActivity.this, MyAlbumActivity.this.nativeAd,
						NativeAdView.Type.HEIGHT_120);
				LinearLayout nativeAdLayout = (LinearLayout) MyAlbumActivity.this
						.findViewById(R.id.native_ad_container);

				nativeAdLayout.addView(adView);

				progressDialog.cancel();
			}

			public void onError(Ad ad, AdError error) {
				progressDialog.cancel();
			}
		});

		this.nativeAd.loadAd();
	}
	private InterstitialAd interstitialAd;
	/**
	 * Appends to imagePaths without clearing it, in the order listFiles returns, unsorted; if the
	 * folder is missing imagePaths stays empty. For example, a folder holding three files adds
	 * three absolute paths, and the grid shows three cells.
	 */
	public void loadImages() {
		File path = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.save_name));
		if(path.isDirectory()){
			imageFiles = path.listFiles();
			int i;
			for (i = 0; i < imageFiles.length; i++) {
				imagePaths.add(imageFiles[i].getAbsolutePath());
			}
		}
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError error) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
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



	@Override
	public void onBackPressed() {
		// Starts FirstActivity before super.onBackPressed closes this screen, so the user returns
		// there.
		startActivity(new Intent(this, FirstActivity.class));
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.myalbum_activity);
		// Created before loadNativeAd because the listener given to nativeAd cancels it. It is
		// dismissed only from that listener's onAdLoaded and onError callbacks.
		progressDialog = new ProgressDialog(MyAlbumActivity.this);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		loadImages();
		loadNativeAd();
		appName = getResources().getString(R.string.app_name);
		loadInterstitialAd();
		initImageLoader(getApplicationContext());
		errorText = (TextView) findViewById(R.id.txtError);
		errorText.setVisibility(View.GONE);

		// Resource 0 shows no placeholder while loading; empty URIs show green and failures black;
		// RGB_565 uses 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(new ColorDrawable(Color.GREEN))
		.showImageOnFail(new ColorDrawable(Color.BLACK))
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		GridView imagegrid = (GridView) findViewById(R.id.ImageGridView);
		imagegrid.setAdapter(new ImageGridAdapter(this, imagePaths));
		// Static hand-off of this grid to ShowImages.
		ShowImages.imageGrid = imagegrid;

		imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


				Intent i = new Intent(getApplicationContext(), ShowImages.class);
				// The position travels through a static field, not as an intent extra.
				AppConstants.selectedPosition = position;
				startActivity(i);

				// Any exception from the ad is dropped, so the screen is closed whether or not the
				// ad shows.
				try {
					if (interstitialAd.isAdLoaded())
						interstitialAd.show();
				} catch (Exception exception) {
				}
				finish();

			}
		});

		backButton = (ImageView) findViewById(R.id.back_main);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
				// CLEAR_TOP removes any activities above an existing FirstActivity in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

}//end class
