package com.galsarel.videoeditor.Anniversary.views;

import android.content.Context;

/**
 * An animated GIF placed on the video, with the same close control and raw resource as CustomView.
 */
public class CustomViewGif extends CustomView {

    public CustomViewGif(Context context) {
        super(context);
    }
}
