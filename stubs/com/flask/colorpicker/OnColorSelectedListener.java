/*
 * Small working replacement for the colour picker library, which no registry here serves: a
 * dialog with a view of colour dots in rings, under the names the app calls.
 */
package com.flask.colorpicker;

/** Told each colour the user taps. */
public interface OnColorSelectedListener
{
    void onColorSelected(int color);
}
