/*
 * Keeps the sticker's placement as a centre, a uniform scale and a rotation in degrees, and draws
 * the bitmap through them around its own middle. A touch-down is checked in order: the delete
 * handle, then the scale-and-rotate handle, both only in edit mode, then a hit test on the
 * rotated, scaled bitmap that starts a drag. Deletion, selection and bring-to-front are only
 * reported to the listener; the view never removes or reorders itself.
 */
package auto.app.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the editor. It starts centred; in edit mode it shows a frame with a delete handle
 * (top left) and a scale-and-rotate handle (bottom right). Touches outside it are not taken.
 */
public class StickerView extends View
{
    public interface OperationListener {
        void onDeleteSticker();

        void onStickerSelected(StickerView sticker);

        void onStickerMoveToTop(StickerView sticker);
    }

    /**
     * The gesture begun by the last touch-down; moves change nothing while it is NONE.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    /**
     * Set after the first size change, so later resizes do not recentre a sticker that was moved.
     */
    private boolean placed;
    private float centerX, centerY, scale = 1, rotation;
    private int mode = NONE;
    /**
     * Captured at touch-down; during a handle drag, scale and rotation are worked out from these,
     * not from the previous move.
     */
    private float lastX, lastY, startScale, startRotation, startDistance, startAngle;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // 12 dp in pixels for the handle circles; a touch within 1.5 times this counts as a hit.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.DKGRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed) {
            centerX = w / 2f;
            centerY = h / 2f;
            placed = true;
        }
    }

    /**
     * Corner k of the sticker's frame on screen: 0 top left, 1 top right, 2 bottom right,
     * 3 bottom left.
     */
    private float[] corner(int k) {
        // Example: a 100x60 bitmap at scale 2 and rotation 90 puts corner 0 at the centre plus
        // (60, -100).
        float halfW = bitmap.getWidth() * scale / 2, halfH = bitmap.getHeight() * scale / 2;
        float x = (k == 0 || k == 3) ? -halfW : halfW;
        float y = k < 2 ? -halfH : halfH;
        double r = Math.toRadians(rotation);
        return new float[]{(float) (centerX + x * Math.cos(r) - y * Math.sin(r)),
                (float) (centerY + x * Math.sin(r) + y * Math.cos(r))};
    }

    private boolean near(float[] point, float x, float y) {
        return Math.hypot(point[0] - x, point[1] - y) <= handleRadius * 1.5;
    }

    /**
     * The touch turned back into the sticker's own frame, then checked against its bounds.
     */
    private boolean onSticker(float x, float y) {
        // Example: at rotation 90 and scale 2, a touch 50 px straight below the centre maps to
        // local (25, 0).
        double r = Math.toRadians(-rotation);
        double dx = x - centerX, dy = y - centerY;
        double localX = (dx * Math.cos(r) - dy * Math.sin(r)) / scale;
        double localY = (dx * Math.sin(r) + dy * Math.cos(r)) / scale;
        return Math.abs(localX) <= bitmap.getWidth() / 2.0 && Math.abs(localY) <= bitmap.getHeight() / 2.0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Translate, rotate and scale give the same mapping corner() computes; save and restore
        // keep the handles below in plain view coordinates.
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        if (inEdit) {
            canvas.drawRect(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f,
                    bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, framePaint);
        }
        canvas.restore();
        // Handles are drawn after restore, so their radius stays fixed at any scale.
        if (inEdit) {
            float[] delete = corner(0), resize = corner(2);
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(delete[0], delete[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(resize[0], resize[1], handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so where it overlaps the bitmap, a tap there
                // deletes instead of dragging.
                if (inEdit && near(corner(0), x, y)) {
                    if (listener != null) {
                        listener.onDeleteSticker();
                    }
                    return true;
                }
                if (inEdit && near(corner(2), x, y)) {
                    mode = SCALE_ROTATE;
                    startScale = scale;
                    startRotation = rotation;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    return true;
                }
                // Returning false on a down lets the touch go to views below, and Android sends
                // this view none of the rest of that gesture.
                if (!onSticker(x, y)) {
                    return false;
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onStickerSelected(this);
                    listener.onStickerMoveToTop(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE_ROTATE) {
                    // Example: starting 50 px from the centre at scale 1, a move to 100 px gives
                    // scale 2; swinging the finger from 0 to 30 degrees adds 30 to rotation.
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    rotation = startRotation
                            + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger, count as handled only while a gesture is active.
        return mode != NONE;
    }
}
