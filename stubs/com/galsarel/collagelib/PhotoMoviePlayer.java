/*
 * Holds the player's settings and a playing flag; start and pause report only a real change of
 * that flag, while stop reports onMovieEnd every time. setDataSource needs setMovieRenderer first,
 * and start, pause and stop need a movie listener.
 */
package com.galsarel.collagelib;

import android.content.Context;
import android.net.Uri;

import com.galsarel.collagelib.render.GLSurfaceMovieRenderer;
import com.galsarel.collagelib.timer.IMovieTimer;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * Keeps the player's state (data source, renderer, loop, music, playing or not) and tells its
 * listeners; nothing is drawn or heard.
 */
public class PhotoMoviePlayer {
    private PhotoMovie photoMovie;
    private GLSurfaceMovieRenderer movieRenderer;
    private IMovieTimer.MovieListener movieListener;
    private OnPreparedListener onPreparedListener;
    private boolean loop;
    private Uri music;
    private boolean playing;

    public PhotoMoviePlayer(Context context) {
    }

    public void setMovieRenderer(GLSurfaceMovieRenderer movieRenderer) {
        this.movieRenderer = movieRenderer;
    }

    public void setMovieListener(IMovieTimer.MovieListener movieListener) {
        this.movieListener = movieListener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setDataSource(PhotoMovie photoMovie) {
        this.photoMovie = photoMovie;
        movieRenderer.setPhotoMovie(photoMovie);
    }

    public void setMusic(Context context, Uri music) {
        this.music = music;
    }

    /** Reports onPreparing and onPrepared, or onError without a data source. */
    public void prepare() {
        if (onPreparedListener == null) {
            return;
        }
        if (photoMovie == null) {
            onPreparedListener.onError(this);
            return;
        }
        onPreparedListener.onPreparing(this, 1f);
        onPreparedListener.onPrepared(this, 0, 0);
    }

    public void start() {
        if (!playing) {
            playing = true;
            movieListener.onMovieStarted();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            movieListener.onMoviedPaused();
        }
    }

    public void stop() {
        playing = false;
        movieListener.onMovieEnd();
    }

    public boolean isPlaying() {
        return playing;
    }

    public interface OnPreparedListener {
        void onPreparing(PhotoMoviePlayer moviePlayer, float progress);

        void onPrepared(PhotoMoviePlayer moviePlayer, int width, int height);

        void onError(PhotoMoviePlayer moviePlayer);
    }
}
