package com.galsarel.collagelib.model;

import java.util.List;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * The photos of a slideshow, in order.
 */
public class PhotoSource {
    private final List<PhotoData> photos;

    public PhotoSource(List<PhotoData> photos) {
        this.photos = photos;
    }

    public List<PhotoData> getPhotos() {
        return photos;
    }
}
