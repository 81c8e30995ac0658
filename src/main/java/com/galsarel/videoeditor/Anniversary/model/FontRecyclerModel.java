/*
 * Holds one font choice as a Typeface, a style string and an int rawFont. The constructor sets all
 * three together, and each can be read or replaced later through its getter and setter.
 */
package com.galsarel.videoeditor.Anniversary.model;

import android.graphics.Typeface;

public class FontRecyclerModel {
    Typeface tf;
    String mFontsStyles;
    int rawFont;

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public FontRecyclerModel(Typeface tf, String mFontsStyles, int rawFont) {
        this.tf = tf;
        this.mFontsStyles = mFontsStyles;
        this.rawFont = rawFont;
    }

    public int getRawFont() {
        return rawFont;
    }

    public void setRawFont(int rawFont) {
        this.rawFont = rawFont;
    }

    public Typeface getTf() {
        return tf;
    }

    public void setTf(Typeface tf) {
        this.tf = tf;
    }

    public String getmFontsStyles() {
        return mFontsStyles;
    }

    public void setmFontsStyles(String mFontsStyles) {
        this.mFontsStyles = mFontsStyles;
    }
}
