package com.galsarel.collagelib.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the collagelib slideshow library (not served here; a GL renderer is not rebuilt).
 * The preview surface: a plain view that draws nothing.
 */
public class GLTextureView extends View {
    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
