/*
 * Small working replacement for the colour picker library, which no registry here serves: a
 * dialog with a view of colour dots in rings, under the names the app calls.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Told the picked colour when the positive button is pressed. */
public interface ColorPickerClickListener
{
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
