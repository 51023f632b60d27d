/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

/** Banner size. */
public class e
{
    public static final e c = new e(50);

    final int height;

    private e(int height) {
        this.height = height;
    }
}
