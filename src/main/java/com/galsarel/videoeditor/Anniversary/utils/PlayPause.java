package com.galsarel.videoeditor.Anniversary.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsarel.videoeditor.Anniversary.R;

/**
 * The play/pause button: shows play while paused and pause while playing.
 */
public class PlayPause extends AppCompatImageView {

    public PlayPause(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** animate is accepted for the callers; the picture switches at once. */
    public void change(boolean paused, boolean animate) {
        setImageResource(paused ? R.drawable.ic_play : R.drawable.ic_pause);
        setContentDescription(paused ? "play" : "pause");
    }
}
