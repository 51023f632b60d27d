/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Banner: a grey strip marked "Ad" once loaded. */
public class AdView extends TextView
{
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * No request and no listener call here, unlike the network-backed library.
     */
    public void loadAd() {
        setText("Ad");
    }
}
