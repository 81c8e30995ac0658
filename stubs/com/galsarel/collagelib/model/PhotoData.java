package com.galsarel.collagelib.model;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * One photo of a slideshow.
 */
public interface PhotoData {
    String getPath();
}
