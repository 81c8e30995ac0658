package com.galsarel.videoeditor.Anniversary.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galsarel.videoeditor.Anniversary.R;

/**
 * A picture placed on the video, 200 px square like the picture that is burnt in, with a close
 * control at its top right; rawint is the raw resource of the picture to burn in.
 */
public class CustomView extends FrameLayout {
    private final ImageView imgPhoto;
    private final ImageView btnClose;
    private int rawint;

    public CustomView(Context context) {
        super(context);
        imgPhoto = new ImageView(context);
        imgPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imgPhoto, new LayoutParams(200, 200));
        btnClose = new ImageView(context);
        btnClose.setImageResource(R.drawable.remove);
        addView(btnClose, new LayoutParams(60, 60, Gravity.END | Gravity.TOP));
    }

    public ImageView getImgPhoto() {
        return imgPhoto;
    }

    public ImageView getBtnClose() {
        return btnClose;
    }

    public int getRawint() {
        return rawint;
    }

    public void setRawint(int rawint) {
        this.rawint = rawint;
    }
}
