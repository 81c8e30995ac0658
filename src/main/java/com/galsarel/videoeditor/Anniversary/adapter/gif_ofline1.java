package com.galsarel.videoeditor.Anniversary.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * The GIF picker's grid: as the sticker picker's, with each GIF animated.
 */
public class gif_ofline1 extends sts_ofline1 {

    public gif_ofline1(Context context, List<Object> items, List<NativeAd> nativeAds) {
        super(context, items, nativeAds);
    }

    @Override
    protected void showPicture(ImageView imageView, int icon) {
        Glide.with(context).asGif().load(icon).into(imageView);
    }
}
