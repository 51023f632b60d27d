/*
 * Keeps the cut as it came and rebuilds a working bitmap from it by replaying the erase strokes,
 * so undo and redo only move strokes between two lists and replay them. A Matrix maps the bitmap
 * to the screen: it starts scaled to ModifyActivity.sharedWidth, pan and pinch gestures change it,
 * and erase touches are mapped back through its inverse. The shared ModifyActivity.zoomMode flag
 * is read on every event, so switching modes takes effect mid-session.
 */
package auto.app.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the cut fitted to the screen width. While ModifyActivity.zoomMode is true one finger moves
 * it and two fingers scale it; otherwise the finger erases it, one undoable step per stroke.
 */
public class Scale_imagecustom extends View
{
    /**
     * One erase stroke in bitmap coordinates, with its own paint, so a later brush size change
     * leaves it as it was.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private final Bitmap original;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * The matrix as it was when the second finger went down; each pinch step scales from this copy
     * rather than compounding on the matrix.
     */
    private final Matrix savedMatrix = new Matrix();
    private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    /**
     * Strokes removed by undo, newest last; a new stroke clears this list, so redo works only
     * straight after undo.
     */
    private final ArrayList<Stroke> undone = new ArrayList<Stroke>();
    private Stroke current;
    /**
     * Width in bitmap pixels, not screen pixels, because strokes are drawn on the unscaled bitmap.
     */
    private int brushSize = 30;
    private float lastX, lastY, startDistance;

    public Scale_imagecustom(Context context, Bitmap bitmap) {
        super(context);
        original = bitmap;
        // Must run before the first onDraw so bitmap exists; strokes is empty here, so the result
        // is a plain mutable copy.
        redraw();
        // Example: a 640 px wide cut with sharedWidth 320 gets scale 0.5.
        float scale = ModifyActivity.sharedWidth / (float) bitmap.getWidth();
        matrix.setScale(scale, scale);
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    /**
     * Starts again from the cut as it came and erases every stroke that is not undone.
     */
    private void redraw() {
        // A fresh mutable copy each time, which the Canvas needs, so undone strokes vanish from
        // the result.
        bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ModifyActivity.zoomMode) {
            zoom(event);
        } else {
            erase(event);
        }
        invalidate();
        return true;
    }

    private void zoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                savedMatrix.set(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on moving from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The current finger spread divided by the spread at the second touch; 300
                    // over 150 doubles the saved matrix about the point between the fingers.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                } else {
                    // One finger pans by the distance moved since the last event.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * The touch is mapped back through the zoom, so the stroke lands in the bitmap's coordinates.
     */
    private void erase(MotionEvent event) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                current.paint.setStyle(Paint.Style.STROKE);
                current.paint.setStrokeCap(Paint.Cap.ROUND);
                current.paint.setStrokeJoin(Paint.Join.ROUND);
                current.paint.setStrokeWidth(brushSize);
                current.path.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                current.path.lineTo(point[0], point[1]);
                // While the finger moves, the growing path is drawn straight onto the working
                // bitmap for live feedback; on lift the bitmap is rebuilt from the stroke list.
                new Canvas(bitmap).drawPath(current.path, current.paint);
                break;
            case MotionEvent.ACTION_UP:
                current.path.lineTo(point[0], point[1]);
                strokes.add(current);
                undone.clear();
                redraw();
                break;
        }
    }
}
