/*
 * Stand-in for the ad network (no network here): ads "load" at once and show as plain placeholders.
 */
package com.facebook.ads;

/** An ad error; the stand-in never reports one. */
public class AdError
{
}
