package com.galsarel.videoeditor.Anniversary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar above the frame list, with the same back and okay controls as the filter bar.
 */
public class MovieTopViewFrame extends MovieTopViewFilter {

    public MovieTopViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MovieTopCallbackFrame extends MovieTopCallbackFilter {
    }
}
