/*
 * Small working replacement for the colour picker library, which no registry here serves: a
 * dialog with a view of colour dots in rings, under the names the app calls.
 */
package com.flask.colorpicker.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.d;

/** Builds the picker dialog. */
public class b
{
    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor;
    private int density = 8;
    private d listener;
    private String positiveText;
    private a_2 positiveListener;

    private b(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    public b a(int color) {
        initialColor = color;
        return this;
    }

    public b a(ColorPickerView.a_2 wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(d listener) {
        this.listener = listener;
        return this;
    }

    public b a(String text, a_2 listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog d() {
        final ColorPickerView view = new ColorPickerView(context, initialColor, density, listener);
        builder.setView(view);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = view.getSelectedColor();
                positiveListener.a(dialog, color, new Integer[]{color});
            }
        });
        return builder.create();
    }
}
