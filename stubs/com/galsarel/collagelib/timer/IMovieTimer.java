package com.galsarel.collagelib.timer;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 */
public interface IMovieTimer {
    interface MovieListener {
        void onMovieUpdate(int elapsedTime);

        void onMovieEnd();

        void onMovieStarted();

        void onMoviedPaused();

        void onMovieResumed();
    }
}
