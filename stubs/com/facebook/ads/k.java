/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Native ad: b() loads and reports c (loaded) on the main thread. */
public class k implements a_2
{
    private c listener;

    public k(Context context, String placementId) {
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.c(k.this);
                }
            }
        });
    }
}
