package com.galsarel.collagelib.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.galsarel.collagelib.PhotoMovie;
import com.galsarel.collagelib.filter.MovieFilter;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * Holds what it is given to render (movie, filter, watermark); nothing is drawn.
 */
public class GLSurfaceMovieRenderer {
    private PhotoMovie photoMovie;
    private MovieFilter movieFilter;
    private Bitmap waterMark;
    private RectF waterMarkRect;
    private float waterMarkAlpha;

    protected GLSurfaceMovieRenderer() {
    }

    public GLSurfaceMovieRenderer(GLSurfaceMovieRenderer renderer) {
        photoMovie = renderer.photoMovie;
        movieFilter = renderer.movieFilter;
        waterMark = renderer.waterMark;
        waterMarkRect = renderer.waterMarkRect;
        waterMarkAlpha = renderer.waterMarkAlpha;
    }

    public void setPhotoMovie(PhotoMovie photoMovie) {
        this.photoMovie = photoMovie;
    }

    public PhotoMovie getPhotoMovie() {
        return photoMovie;
    }

    public void setMovieFilter(MovieFilter movieFilter) {
        this.movieFilter = movieFilter;
    }

    public void setWaterMark(Bitmap waterMark, RectF rect, float alpha) {
        this.waterMark = waterMark;
        this.waterMarkRect = rect;
        this.waterMarkAlpha = alpha;
    }
}
