package com.galsarel.collagelib.util;

import android.content.res.Resources;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * Holds the app's resources for the library.
 */
public class AppResources {
    private static final AppResources instance = new AppResources();
    private Resources resources;

    public static AppResources getInstance() {
        return instance;
    }

    public void init(Resources resources) {
        this.resources = resources;
    }
}
