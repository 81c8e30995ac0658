package com.galsarel.collagelib.util;

import android.util.Log;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 */
public class MLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
