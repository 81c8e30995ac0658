package com.galsarel.videoeditor.Anniversary.model;

import com.galsarel.collagelib.PhotoMovieFactory;

/**
 * A transition of the editor's list: its thumbnail, its name and the movie type it plays.
 */
public class TransferItem {
    private final int imgRes;
    private final String name;
    public PhotoMovieFactory.PhotoMovieType type;

    public TransferItem(int imgRes, String name, PhotoMovieFactory.PhotoMovieType type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }

    public PhotoMovieFactory.PhotoMovieType getType() {
        return type;
    }
}
