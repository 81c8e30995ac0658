/*
 * Wires the six buttons of the inflated bar to one callback, with each tap forwarded to its own
 * method.
 */
package com.galsarel.videoeditor.Anniversary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galsarel.videoeditor.Anniversary.R;

/**
 * The editor's bottom bar: its buttons (children in the layout) tell the callback which was tapped.
 */
public class MovieBottomView extends LinearLayout {
    private MovieBottomCallback mCallback;

    public MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.movie_filter).setOnClickListener(v -> mCallback.onFilterClick());
        findViewById(R.id.movie_transfer).setOnClickListener(v -> mCallback.onTransferClick());
        findViewById(R.id.movie_frame).setOnClickListener(v -> mCallback.onFrameClick());
        findViewById(R.id.movie_music).setOnClickListener(v -> mCallback.onMusicClick());
        findViewById(R.id.movie_next).setOnClickListener(v -> mCallback.onNextClick());
        findViewById(R.id.movie_features).setOnClickListener(v -> mCallback.onNextFeaturesClick());
    }

    /**
     * Replaces any earlier callback; all six buttons use whichever is set when they are tapped.
     */
    public void setCallback(MovieBottomCallback callback) {
        mCallback = callback;
    }

    public interface MovieBottomCallback {
        void onFilterClick();

        void onTransferClick();

        void onFrameClick();

        void onMusicClick();

        void onNextClick();

        void onNextFeaturesClick();
    }
}
