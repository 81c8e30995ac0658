package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the flask colour picker (not served here): the picker's positive button hands over the selected colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
