package com.galsarel.collagelib.model;

import android.content.Context;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * A photo read from a file path.
 */
public class SimplePhotoData implements PhotoData {
    private final String path;

    public SimplePhotoData(Context context, String path, int state) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
