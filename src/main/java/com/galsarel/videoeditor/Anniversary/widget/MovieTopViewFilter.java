package com.galsarel.videoeditor.Anniversary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galsarel.videoeditor.Anniversary.R;

/**
 * The bar above the filter list: its back and okay controls (children in the layout, ids back and
 * okay) tell the callback.
 */
public class MovieTopViewFilter extends LinearLayout {
    private MovieTopCallbackFilter mCallback;

    public MovieTopViewFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.back).setOnClickListener(v -> mCallback.onBackClick());
        findViewById(R.id.okay).setOnClickListener(v -> mCallback.onOkayClick());
    }

    public void setCallback(MovieTopCallbackFilter callback) {
        mCallback = callback;
    }

    public interface MovieTopCallbackFilter {
        void onBackClick();

        void onOkayClick();
    }
}
