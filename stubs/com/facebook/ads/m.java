/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

/** Native ad colours; the placeholder keeps its own. */
public class m
{
    public m a(int color) {
        return this;
    }

    public m b(int color) {
        return this;
    }

    public m c(int color) {
        return this;
    }
}
