package com.galsarel.videoeditor.Anniversary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar above the transition list, with the same back and okay controls as the filter bar.
 */
public class MovieTopViewTransition extends MovieTopViewFilter {

    public MovieTopViewTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MovieTopCallbackTransition extends MovieTopCallbackFilter {
    }
}
