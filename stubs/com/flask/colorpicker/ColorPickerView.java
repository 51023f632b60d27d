/*
 * Small working replacement for the colour picker library, which no registry here serves: a
 * dialog with a view of colour dots in rings, under the names the app calls.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Colour dots in rings around a white centre: the hue goes round each ring and the saturation
 * grows outwards. A tap picks the nearest dot.
 */
public class ColorPickerView extends View
{
    /** Wheel type. */
    public enum WHEEL_TYPE {
        /**
         * Only FLOWER here; the library also has CIRCLE.
         */
        FLOWER
    }

    private final int rings;
    private final OnColorSelectedListener listener;
    private int selected;
    private float dotRadius;
    /** x, y and colour of each dot. */
    private final ArrayList<float[]> dots = new ArrayList<float[]>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        this.selected = initialColor;
        this.rings = density;
        this.listener = listener;
        setMinimumHeight((int) (280 * context.getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return selected;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
        float spacing = Math.min(w, h) / 2f / (rings + 1);
        dotRadius = spacing / 2.5f;
        dots.add(new float[]{w / 2f, h / 2f, Color.WHITE});
        for (int ring = 1; ring <= rings; ring++) {
            int count = 6 * ring;
            for (int k = 0; k < count; k++) {
                double angle = 2 * Math.PI * k / count;
                float hue = 360f * k / count;
                dots.add(new float[]{(float) (w / 2f + ring * spacing * Math.cos(angle)),
                        (float) (h / 2f + ring * spacing * Math.sin(angle)),
                        Color.HSVToColor(new float[]{hue, ring / (float) rings, 1})});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] dot : dots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) dot[2]);
            canvas.drawCircle(dot[0], dot[1], dotRadius, paint);
            if ((int) dot[2] == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dot[0], dot[1], dotRadius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !dots.isEmpty()) {
            float[] nearest = dots.get(0);
            for (float[] dot : dots) {
                if (Math.hypot(dot[0] - event.getX(), dot[1] - event.getY())
                        < Math.hypot(nearest[0] - event.getX(), nearest[1] - event.getY())) {
                    nearest = dot;
                }
            }
            selected = (int) nearest[2];
            if (listener != null) {
                listener.onColorSelected(selected);
            }
            invalidate();
        }
        return true;
    }
}
