package com.galsarel.collagelib.filter;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * A named colour filter that the renderer holds; nothing is drawn.
 */
public class MovieFilter {
    private final String name;

    public MovieFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
