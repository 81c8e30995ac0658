package com.galsarel.videoeditor.Anniversary.views;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The text sticker: its main view shows the sticker's text in its colour, font, shader and shadow.
 */
public class StickerTextView3 extends StickerViewText3 {
    // Set from getMainView, which the super constructor calls, so it has no initializer.
    private TextView tv_main;

    public StickerTextView3(Context context) {
        super(context);
    }

    @Override
    protected View getMainView() {
        tv_main = new TextView(getContext());
        tv_main.setGravity(Gravity.CENTER);
        tv_main.setTextSize(24);
        return tv_main;
    }

    public void setText(String text) {
        tv_main.setText(text);
    }

    public void setColor(int color) {
        tv_main.setTextColor(color);
    }

    public void setFontFace(Typeface typeface) {
        tv_main.setTypeface(typeface);
    }

    public void setShader(Shader shader) {
        tv_main.getPaint().setShader(shader);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        tv_main.setShadowLayer(radius, dx, dy, color);
    }
}
