package com.galsarel.collagelib;

import com.galsarel.collagelib.model.PhotoSource;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * The photos of a slideshow and the transition it plays them with.
 */
public class PhotoMovie {
    private final PhotoSource photoSource;
    private final PhotoMovieFactory.PhotoMovieType type;

    PhotoMovie(PhotoSource photoSource, PhotoMovieFactory.PhotoMovieType type) {
        this.photoSource = photoSource;
        this.type = type;
    }

    public PhotoSource getPhotoSource() {
        return photoSource;
    }
}
