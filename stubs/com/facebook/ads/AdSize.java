/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

/** Banner size. */
public class AdSize
{
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
