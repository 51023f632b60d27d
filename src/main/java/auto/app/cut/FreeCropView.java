/*
 * Records one freehand trace over the photo in a static list and a static closed flag, so
 * CropActivity can read them without holding the view. Each new touch-down throws away the
 * previous trace, and every handled event redraws the photo and the line through the recorded
 * points. The constructor also resets both statics, so a new view never shows a trace left from an
 * earlier screen.
 */
package auto.app.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the photo at 0,0 and lets the finger trace a shape over it. The traced points, in the
 * bitmap's coordinates, are kept in the static points list that CropActivity reads.
 */
public class FreeCropView extends View
{
    public static ArrayList<Point> points = new ArrayList<Point>();

    /**
     * True when the finger lifted near the first point of the trace, so the shape is closed.
     */
    private static boolean closed;

    private final Bitmap bitmap;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        closed = false;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.YELLOW);
    }

    public static boolean isInside() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path path = new Path();
        // Points are joined in order by straight segments; the drawn path is left open even when
        // the trace counts as closed.
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are cut to whole pixels; they match the bitmap's only because onDraw places
        // it unscaled at the origin.
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                closed = false;
                points.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(point);
                break;
            case MotionEvent.ACTION_UP:
                points.add(point);
                Point first = points.get(0);
                // 30 dp in pixels, e.g. 90 px at density 3: lifting within that distance of the
                // first point closes the shape.
                int near = (int) (30 * getResources().getDisplayMetrics().density);
                closed = Math.hypot(point.x - first.x, point.y - first.y) < near;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
