package com.galsarel.videoeditor.Anniversary.model;

/**
 * A frame of the editor's list, shown by its picture.
 */
public class FrameItem {
    private final int imgRes;

    public FrameItem(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getImgRes() {
        return imgRes;
    }
}
