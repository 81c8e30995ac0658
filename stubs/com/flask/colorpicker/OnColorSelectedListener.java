package com.flask.colorpicker;

/**
 * Stand-in for the flask colour picker (not served here): told of each colour tapped in the picker.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
