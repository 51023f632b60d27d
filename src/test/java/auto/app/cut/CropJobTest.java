/*
 * Robolectric tests of the crop flow. They fill a fake MediaStore provider with PNGs written to
 * external storage, pick the newest through ChooseInGallery's grid, start CropActivity with the
 * intent it sends, and feed touch traces to its FreeCropView before pressing its buttons. Results
 * are checked through the intent sent to ModifyActivity, the PNG it names in the Temp folder, the
 * static bitmaps, the toasts and files on disk. Main-looper time is advanced after Done so that
 * posted work finishes before the checks.
 */
package auto.app.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropJobTest {

    /** The device's images as MediaStore lists them: path, title, date added. */
    public static class Photos extends ContentProvider {
        /**
         * Rows of path, title and date-added strings; openCrop sets them before the provider is
         * registered.
         */
        static String[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Built on the caller's projection, so the columns come in the order ChooseInGallery
            // reads them by index.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.newRow().add(MediaStore.Images.Media.DATA, row[0])
                        .add(MediaStore.Images.Media.TITLE, row[1])
                        .add(MediaStore.Images.Media.DATE_ADDED, row[2]);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo, red on its left half and blue on its right, saved as a PNG. */
    static String makePhoto(String name, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Blue fills the columns from width/2 on, so in a 200 px photo x 0 to 99 is red and 100 to
        // 199 is blue.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Picks the newest of two photos in ChooseInGallery and opens CropActivity as its tap does. */
    static CropActivity openCrop(int width, int height) throws Exception {
        String older = makePhoto("older.png", 50, 50);
        String newer = makePhoto("newer.png", width, height);
        // Dates 100 and 200 make the second photo the newest, so after the descending sort it sits
        // at grid position 0.
        Photos.rows = new String[][]{{older, "older", "100"}, {newer, "newer", "200"}};
        // Registered under the MediaStore authority, so the gallery's query on the images content
        // URI reaches Photos.
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);

        ChooseInGallery gallery = Robolectric.setupActivity(ChooseInGallery.class);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent crop = shadowOf(gallery).getNextStartedActivity();
        assertEquals(newer, crop.getStringExtra(AppConstants.imagePathKey));
        return Robolectric.buildActivity(CropActivity.class, crop).setup().get();
    }

    static void trace(android.view.View view, float[][] points) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point becomes the down, the last the up and every other point a move; all
            // share one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0));
        }
    }

    /** Traces on a fresh CropActivity, presses Done, and returns the cut the editor is opened with. */
    static Bitmap cutOut(float[][] points, boolean closed) throws Exception {
        CropActivity crop = openCrop(200, 200);
        crop.findViewById(R.id.btnclear).performClick();
        trace(crop.cropView, points);
        // The expected closed state is checked before Done, so a failure here points at the trace,
        // not at the cut.
        assertEquals(closed, FreeCropView.isInside());

        crop.findViewById(R.id.btndone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(ModifyActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the cut as a file Uri string under image_Uri, saved in the Temp
        // folder of external storage.
        File saved = new File(Uri.parse(editor.getStringExtra("image_Uri")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Temp"), saved.getParentFile());
        return BitmapFactory.decodeFile(saved.getPath());
    }

    @Test
    public void closedTraceKeepsTheInsideAndOpensTheEditor() throws Exception {
        // The last point (82, 82) lies about 3 px from the first, within the 30 dp closing
        // distance, so the square from 80 to 240 counts as closed.
        Bitmap cut = cutOut(new float[][]{{80, 80}, {240, 80}, {240, 240}, {80, 240}, {82, 82}}, true);
        assertTrue(Color.alpha(cut.getPixel(130, 160)) > 200);
        // (130, 160) is inside the square and in the red left half; OR-ing in full alpha compares
        // only its colour.
        assertEquals(Color.RED, cut.getPixel(130, 160) | 0xFF000000);
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
    }

    /** The mask's path starts at the first traced point, so nothing out to the corner is cut. */
    @Test
    public void openTraceKeepsTheOutside() throws Exception {
        // Ending at (160, 300), far from (300, 20), leaves the trace open.
        Bitmap cut = cutOut(new float[][]{{300, 20}, {300, 300}, {160, 300}}, false);
        // (120, 100), off the traced lines, stays fully opaque, while (247, 247) near the trace's
        // far corner must be mostly transparent.
        assertEquals(255, Color.alpha(cut.getPixel(120, 100)));
        assertTrue(Color.alpha(cut.getPixel(247, 247)) < 128);
    }

    @Test
    public void rotatingTwiceTurnsThePhotoHalfWay() throws Exception {
        CropActivity crop = openCrop(200, 100);
        int width = CropActivity.sourceBitmap.getWidth();
        int height = CropActivity.sourceBitmap.getHeight();
        crop.findViewById(R.id.btnrotate).performClick();
        crop.findViewById(R.id.btnrotate).performClick();

        assertEquals(width, CropActivity.sourceBitmap.getWidth());
        assertEquals(height, CropActivity.sourceBitmap.getHeight());
        // After two turns the blue right half lies on the left, so a pixel near x 5 on the middle
        // row is blue.
        assertEquals(Color.BLUE, CropActivity.sourceBitmap.getPixel(5, height / 2));
    }

    /** A file where the Temp folder goes stands for storage that cannot be written. */
    @Test
    public void aCutThatCannotBeSavedDoesNotOpenTheEditor() throws Exception {
        CropActivity crop = openCrop(200, 200);
        // A plain file named Temp blocks a folder of that name from being made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp").createNewFile());
        trace(crop.cropView, new float[][]{{80, 80}, {240, 80}, {240, 240}, {80, 240}, {82, 82}});
        crop.findViewById(R.id.btndone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void doneWithoutATraceSavesNothing() throws Exception {
        CropActivity crop = openCrop(200, 200);
        crop.findViewById(R.id.btndone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("plase Crop it", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
        // Temp must not exist afterwards, so nothing was written.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Temp").exists());
    }
}
