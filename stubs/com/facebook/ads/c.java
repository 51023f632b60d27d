/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

/** Ad listener: a error, c loaded, d clicked, e impression. */
public interface c
{
    void a(a_2 ad, b error);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
