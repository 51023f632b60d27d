/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Interstitial: a() loads (c on the main thread), c() tells loaded, d() shows and dismisses. */
public class h implements a_2
{
    private i listener;
    private boolean loaded;

    public h(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.c(h.this);
                }
            }
        });
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        loaded = false;
        if (listener != null) {
            listener.a(this);
            listener.b(this);
        }
    }
}
