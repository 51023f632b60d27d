/*
 * Robolectric tests of the editor. Each opens ModifyActivity on a solid red 320x200 PNG passed as
 * a file Uri string, then drives it with button clicks, dialog grid items, raw touch events and a
 * faked gallery result. Results are read by rendering views into bitmaps, and from view visibility
 * and drawables, the AppConstants fields and the intents the activity starts. The main looper is
 * idled wherever the activity posts work, so queued tasks finish before the assertions.
 */
package auto.app.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorJobTest {

    /** Opens the editor on a solid red 320x200 cut, as CropActivity does with its saved PNG. */
    static ModifyActivity openEditor() throws Exception {
        Bitmap red = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(Environment.getExternalStorageDirectory(), "cut.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
        ModifyActivity editor = Robolectric.buildActivity(ModifyActivity.class, intent).setup().get();
        // Runs the tasks queued on the main looper during setup before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }


    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Returns whether the view took the event, which the sticker test uses to tell a hit from
        // a miss.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down, a single move straight to the end and an up: in erase mode the move paints live and
     * the up records the stroke.
     */
    static void stroke(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static Bitmap render(View view) {
        // Draws the view as it appears on screen, matrix included, into a new bitmap of the view's
        // size.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static View scaler(ModifyActivity editor) {
        // The scaling view is expected to be the first child of the cropimage layout.
        return ((RelativeLayout) editor.findViewById(R.id.cropimage)).getChildAt(0);
    }

    static AlertDialog openDialog(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Assumes the click just showed an AlertDialog and returns it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eraseStrokeThenUndoAndRedo() throws Exception {
        ModifyActivity editor = openEditor();
        editor.findViewById(R.id.imgErase).performClick();
        View scaler = scaler(editor);
        stroke(scaler, 20, 100, 300, 100);

        // The erased row goes transparent, while row 20, outside the brush, stays red.
        assertEquals(0, Color.alpha(render(scaler).getPixel(160, 100)));
        assertEquals(Color.RED, render(scaler).getPixel(160, 20));
        // Undo rebuilds the cut without the stroke; redo puts the stroke back.
        editor.findViewById(R.id.imgundo).performClick();
        assertEquals(Color.RED, render(scaler).getPixel(160, 100));
        editor.findViewById(R.id.imgredo).performClick();
        assertEquals(0, Color.alpha(render(scaler).getPixel(160, 100)));
    }

    @Test
    public void zoomModeMovesTheCutAndNeverErases() throws Exception {
        ModifyActivity editor = openEditor();
        editor.findViewById(R.id.imgErase).performClick();
        editor.findViewById(R.id.imgzoom).performClick();
        View scaler = scaler(editor);
        stroke(scaler, 160, 100, 160, 150);

        // Dragging down 50 px pans the cut, so row 30 near the top is now empty while row 150
        // still shows red, with nothing erased.
        assertEquals(0, Color.alpha(render(scaler).getPixel(160, 30)));
        assertEquals(Color.RED, render(scaler).getPixel(160, 150));
    }

    @Test
    public void backgroundFromAssetsGalleryAndColour() throws Exception {
        ModifyActivity editor = openEditor();
        ImageView picture = (ImageView) editor.findViewById(R.id.imageviewbackground);
        ImageView colour = (ImageView) editor.findViewById(R.id.colorbackground);

        AlertDialog assets = openDialog(editor, R.id.dialogebackground);
        GridView grid = (GridView) assets.findViewById(R.id.grid_cut);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, colour.getVisibility());
        assertNotNull(picture.getDrawable());
        assertFalse(assets.isShowing());

        editor.findViewById(R.id.imggallery).performClick();
        // The gallery button must start ACTION_PICK for a result; the test answers it with a
        // 300x100 photo.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.fromFile(new File(CropJobTest.makePhoto("background.png", 300, 100)));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, AppConstants.pickedUri);
        assertEquals(300, AppConstants.pickedBitmap.getWidth());
        // The picked photo is kept mutable, and the background view shows that very bitmap object.
        assertTrue(AppConstants.pickedBitmap.isMutable());
        assertSame(AppConstants.pickedBitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        AlertDialog picker = openDialog(editor, R.id.imgcolor);
        // Confirming the colour picker unchanged is expected to give white and to swap the picture
        // for the colour view.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(View.VISIBLE, colour.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) colour.getBackground()).getColor());
    }

    @Test
    public void stickerAddedDraggedAndDeleted() throws Exception {
        ModifyActivity editor = openEditor();
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.flEditor);
        int children = frame.getChildCount();

        openDialog(editor, R.id.emojies);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_cut)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        StickerView sticker = editor.activeSticker;
        // The new sticker is appended after the existing children, on top of them.
        assertSame(sticker, frame.getChildAt(children));

        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        // (5, 5) misses the centred sticker, so the view refuses the down.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, x, y));
        // The drag moves the centre by (20, 10), so a down at (x - 100, y - 100) then misses.
        touch(sticker, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        touch(sticker, MotionEvent.ACTION_UP, x + 20, y + 10);
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, x - 100, y - 100));

        // Aimed at the top-left delete handle of the moved sticker; afterwards the frame is back
        // to its starting child count.
        touch(sticker, MotionEvent.ACTION_DOWN, x + 20 - 100, y + 10 - 100);
        assertEquals(children, frame.getChildCount());
    }

    @Test
    public void saveDialogOpensSaveShareWithTheSnapshotAndCancelCloses() throws Exception {
        ModifyActivity editor = openEditor();
        AlertDialog dialog = openDialog(editor, R.id.store);
        // Save must snapshot the editor frame into AppConstants.resultBitmap and then start
        // Save_ShareActivity.
        dialog.findViewById(R.id.btn_save11).performClick();

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Save_ShareActivity.class.getName(), next.getComponent().getClassName());
        View frame = editor.findViewById(R.id.flEditor);
        assertEquals(frame.getWidth(), AppConstants.resultBitmap.getWidth());
        // The snapshot spans the frame's width, and (160, 100) shows the red cut.
        assertEquals(Color.RED, AppConstants.resultBitmap.getPixel(160, 100));

        openDialog(editor, R.id.backcrop).findViewById(R.id.btn_can11).performClick();
        // Cancel in the back dialog finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
