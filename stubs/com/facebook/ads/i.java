/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

/** Interstitial listener: a shown, b dismissed. */
public interface i extends c
{
    void a(a_2 ad);

    void b(a_2 ad);
}
