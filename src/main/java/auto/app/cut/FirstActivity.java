/*
 * Home screen: on API 23 and up it asks for external storage read and write access, then shows a
 * banner and a native ad, preloads an interstitial and stores the display size in AppConstants.
 * The gallery button opens ChooseInGallery only when both permissions are held, and the creations
 * button opens MyAlbumActivity and then shows the interstitial if it is ready. Back opens an exit
 * dialog with its own native ad: confirming clears the cache directory and finishes, and
 * cancelling shows the interstitial. Each dismissal of the interstitial reloads it.
 */
package auto.app.cut;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.io.File;

public class FirstActivity extends Activity implements InterstitialAdListener {


    ImageButton galleryButton;
    ImageButton creationButton;
    private AdView bannerAd;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;


    /**
     * Index 0 is read and index 1 write access; both are requested together under request code
     * 100.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.first_activity);

        // At startup only read access is checked, but both permissions are requested when it is
        // missing.
        if (Build.VERSION.SDK_INT >= 23 && !hasPermission(permissions[0])) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }


        // The banner is added to banner_container before loading, so it appears in place once
        // filled.
        bannerAd = new AdView(this,   "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        loadNativeAd();
        loadInterstitialAd();


        galleryButton = (ImageButton) findViewById(R.id.btngallery);
        creationButton = (ImageButton) findViewById(R.id.btnCreation);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored in the static AppConstants fields, in pixels of the default display.
        AppConstants.screenHeight = displayMetrics.heightPixels;
        AppConstants.screenWidth = displayMetrics.widthPixels;


        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Without both grants the tap only requests them; onRequestPermissionsResult takes
                // no action, so the gallery opens on the next tap after granting.
                if (Build.VERSION.SDK_INT >= 23 && !(hasPermission(permissions[0]) && hasPermission(permissions[1]))) {
                    ActivityCompat.requestPermissions(FirstActivity.this, permissions, 100);

                } else {

                    Intent intent = new Intent(FirstActivity.this, ChooseInGallery.class);
                    intent.putExtra(AppConstants.galleryModeKey, "1");
                    startActivity(intent);

                }

            }
        });


        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // The album screen starts first, so a loaded interstitial appears over it.
                startActivity(new Intent(getApplicationContext(),MyAlbumActivity.class));

                try
                {
                    if (interstitialAd.isAdLoaded())
                    {
                        interstitialAd.show();
                    }

                }
                catch (Exception e)
                {

                }



            }
        });

    }


    /**
     * Creates a new native ad and, once it loads, renders it with the HEIGHT_300 template into
     * native_main_container; load errors are ignored and the container stays empty.
     */
    private void loadNativeAd()
    {
        nativeAd = new NativeAd(FirstActivity.this,   "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {

                View adView = NativeAdView.render(FirstActivity.this, (NativeAd) ad, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_main_container);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }
        });

        nativeAd.loadAd();
    }

    private void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this,   "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * True on API 22 and below, where permissions are granted at install, without asking the
     * system.
     */
    private boolean hasPermission(String permission) {
        return !isRuntimePermissionNeeded() ||
                ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isRuntimePermissionNeeded() {
        // LOLLIPOP_MR1 is API 22, so this agrees with the SDK_INT >= 23 tests above.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    @Override
    public void onBackPressed() {

        // super is not called, so Back never finishes the activity directly; leaving goes through
        // the dialog.
        showExitDialog();
    }

    public void showExitDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.nextactivitydiolog, null);

        final Button save = (Button) dialoglayout.findViewById(R.id.btn_save11);
        final Button cancel=(Button)dialoglayout.findViewById(R.id.btn_can11);


        // Each opening of the dialog replaces the nativeAd field with a new ad whose view, once
        // loaded, goes into this dialog's ad_container, possibly while the dialog is already
        // showing.
        nativeAd = new NativeAd(FirstActivity.this,   "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {


                // Create native UI using the ad metadata.


                View adView = NativeAdView.render(FirstActivity.this, (NativeAd) ad, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = (LinearLayout) dialoglayout.findViewById(R.id.ad_container);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }
        });

        nativeAd.loadAd();



        AlertDialog.Builder alert = new AlertDialog.Builder(FirstActivity.this);
        alert.setView(dialoglayout);
        alert.setCancelable(true);
        final android.app.AlertDialog dialog = alert.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the cache, sends the task to the background and finishes before
                // dismissing the dialog.
                clearCache(getApplicationContext());
                moveTaskToBack(true);
                FirstActivity.this.finish();
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                try
                {
                    // Cancel shows the interstitial when one is loaded and then closes the dialog;
                    // exceptions from show are ignored.
                    if (interstitialAd.isAdLoaded())
                    {
                        interstitialAd.show();
                    }

                }
                catch (Exception e)
                {

                }

                dialog.dismiss();
            }


        });

    }


    /**
     * Deletes the app cache directory, itself included, through deleteRecursive, ignoring its
     * result and any exception.
     */
    public static void clearCache(Context context)
    {
        try
        {

            File dir = context.getCacheDir();
            deleteRecursive(dir);

        }
        catch (Exception e) { }
    }

    /**
     * Depth-first delete that returns true only when everything was removed; children go before
     * their directory, in list() order. The first failed child stops the walk with false and
     * leaves later entries. Null, or a path that is neither file nor directory, gives false. For
     * cache/a.txt and cache/sub/b.txt, b.txt goes before sub, and cache goes last.
     */
    public static boolean deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory != null)
        {
            if (fileOrDirectory.isDirectory())
            {
                String[] children = fileOrDirectory.list();

                for (int i = 0; i < children.length; i++)
                {
                    boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                    if (!success)
                    {
                        return false;
                    }
                }

                return fileOrDirectory.delete();
            }
            else if (fileOrDirectory != null && fileOrDirectory.isFile())
            {
                return fileOrDirectory.delete();
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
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
        // Reloading after each dismissal keeps an ad ready for the next isAdLoaded check.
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


    /**
     * Request code 100 comes from onCreate and the gallery button; a grant does nothing here, so
     * the user taps again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                }

                break;

        }
    }
}
