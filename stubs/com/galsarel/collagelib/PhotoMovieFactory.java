package com.galsarel.collagelib;

import com.galsarel.collagelib.model.PhotoSource;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 */
public class PhotoMovieFactory {
    public enum PhotoMovieType {
        HORIZONTAL_TRANS, VERTICAL_TRANSR, HORIZONTAL_TRANSR, VERTICAL_TRANS, WINDOW, GRADIENT, GRADIENTR,
        SCALE_TRANS, THAW, SCALE
    }

    public static PhotoMovie generatePhotoMovie(PhotoSource photoSource, PhotoMovieType type) {
        return new PhotoMovie(photoSource, type);
    }
}
