/*
 * Robolectric tests of the save-and-share screen and the album. Each screen test builds
 * Save_ShareActivity around a fixed snapshot placed in AppConstants.resultBitmap. It then checks
 * four things: save writes a JPEG of only the snapshot's opaque part into the AutoCut folder and
 * raises the rating dialog; share offers a send chooser, or a toast when the media store refuses
 * the image; and cropTransparentEdges trims to the opaque pixels. The album tests seed that folder
 * with JPEGs and follow them from the home screen's btnCreation through MyAlbumActivity's grid to
 * ShowImages.
 */
package auto.app.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pins the simulated screen to 360 by 800 dp, so every run lays out at the same size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SaveShareAlbumJobTest {

    /** A 100x100 snapshot, transparent but for an opaque 50x20 red block. */
    static Bitmap snapshot() {
        // The loops fill x 25 to 74 and y 40 to 59, a 50 by 20 block whose 2.5 aspect the save
        // test checks.
        Bitmap snapshot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 25; x < 75; x++) {
            for (int y = 40; y < 60; y++) {
                snapshot.setPixel(x, y, Color.RED);
            }
        }
        return snapshot;
    }

    static Save_ShareActivity openSaveShare() {
        // Set before setupActivity, so the screen is created with this snapshot already in the
        // static.
        AppConstants.resultBitmap = snapshot();
        Save_ShareActivity screen = Robolectric.setupActivity(Save_ShareActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static File saveFolder() {
        return new File(Environment.getExternalStorageDirectory(), "AutoCut");
    }

    static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        // The loop condition also tests for ViewGroup, so a leaf that is not a RatingBar returns
        // null at once; the first bar in depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar bar = findRatingBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    @Test
    public void saveWritesTheOpaquePartAndAsksForARating() throws Exception {
        Save_ShareActivity screen = openSaveShare();
        screen.findViewById(R.id.save).performClick();

        File[] saved = saveFolder().listFiles();
        // Exactly one file: a single save must add a single image.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The opaque block is 50 by 20, so a file cropped to it has aspect 2.5 under any uniform
        // scaling, while a kept transparent border would give 1.0; 0.1 absorbs rounding.
        assertEquals(2.5, image.getWidth() / (double) image.getHeight(), 0.1);
        int centre = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // JPEG is lossy and has no alpha, so the centre is checked against loose red thresholds
        // rather than an exact colour.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);

        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Five stars: the stub's Submit passes the rating to the review listener unless its upper
        // bound is 5 or more, and that listener is expected to open a store page.
        findRatingBar(rating.getWindow().getDecorView()).setRating(5);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must carry the app's package name as its id query parameter.
        assertEquals("auto.app.cut", store.getData().getQueryParameter("id"));
    }

    @Test
    public void shareOffersTheSnapshotsUri() {
        Save_ShareActivity screen = openSaveShare();
        screen.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** CropJobTest.Photos stands for a media store that refuses every insert. */
    @Test
    public void shareSaysSoWhenTheMediaStoreRefusesTheImage() {
        // Registered under MediaStore.AUTHORITY, this provider receives the screen's media-store
        // calls.
        Robolectric.buildContentProvider(CropJobTest.Photos.class).create(MediaStore.AUTHORITY);
        Save_ShareActivity screen = openSaveShare();
        screen.findViewById(R.id.share).performClick();

        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
        // A refused insert must stop the share: a toast and no chooser.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cropTransparentEdgesKeepsTheSmallestOpaqueRectangle() {
        Save_ShareActivity screen = openSaveShare();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fresh bitmap is entirely transparent, so nothing is left to keep and the result is
        // null.
        assertNull(screen.cropTransparentEdges(bitmap));

        // Alpha 1 already counts as opaque. With pixels at (2,7) and (5,3), the box spans x 2 to 5
        // and y 3 to 7, so it is 4 wide and 5 high. The blue pixel moves to (5-2, 3-3) = (3,0).
        bitmap.setPixel(2, 7, 0x01000000);
        bitmap.setPixel(5, 3, Color.BLUE);
        Bitmap cropped = screen.cropTransparentEdges(bitmap);
        assertEquals(4, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(3, 0));
    }

    @Test
    public void albumListsTheSavedImagesAndShowsTheTappedOne() throws Exception {
        saveFolder().mkdirs();
        for (int i = 1; i <= 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(saveFolder(), "Image-" + i + ".jpg"))) {
                // Widths 40 and 80 give the two files different sizes, so the image shown can be
                // matched to the one tapped.
                Bitmap.createBitmap(40 * i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        home.findViewById(R.id.btnCreation).performClick();
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, loading must be finished and the progress dialog closed.
        assertFalse(album.progressDialog.isShowing());
        assertEquals(TypefaceHelper.getTypeface("AvenirLTStd-Medium.otf", album),
                ((TextView) album.findViewById(R.id.txtCreation)).getTypeface());

        GridView grid = (GridView) album.findViewById(R.id.ImageGridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second item; its file is then decoded from the adapter's own item, so
        // the check does not depend on the order the album sorts files in.
        grid.performItemClick(null, 1, 1);
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(ShowImages.class.getName(), show.getComponent().getClassName());

        ShowImages shown = Robolectric.buildActivity(ShowImages.class, show).setup().get();
        ImageView image = (ImageView) shown.findViewById(R.id.showimage);
        Bitmap second = BitmapFactory.decodeFile((String) grid.getAdapter().getItem(1));
        // Matching the decoded width shows that ShowImages displays the tapped file at its full
        // width.
        assertEquals(second.getWidth(), image.getDrawable().getIntrinsicWidth());

        album.findViewById(R.id.back_main).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    /** An empty file, as a failed save can leave in the folder, shows the fail colour. */
    @Test
    public void albumShowsAnUnreadableImageInItsFailColour() throws Exception {
        saveFolder().mkdirs();
        assertTrue(new File(saveFolder(), "Image-1.jpg").createNewFile());
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        ImageView image = (ImageView) ((GridView) album.findViewById(R.id.ImageGridView)).getChildAt(0);
        // The tile fills in after setup, so the loop sleeps 100 ms and runs main-looper posts, up
        // to 100 times (about 10 seconds), until a drawable appears.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Opaque black, 0xFF000000, is what the album shows for a file it cannot decode.
        assertEquals(0xFF000000, ((ColorDrawable) image.getDrawable()).getColor());
    }
}
