/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Native ad view: a light grey box marked "Ad" of the asked height. */
public class l
{
    public enum a_2 {
        HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

        final int height;

        a_2(int height) {
            this.height = height;
        }
    }

    public static View a(Context context, k ad, a_2 type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
