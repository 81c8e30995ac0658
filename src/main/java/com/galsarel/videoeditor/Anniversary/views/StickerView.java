package com.galsarel.videoeditor.Anniversary.views;

/**
 * A sticker placed on the video that can be switched in and out of edit mode.
 */
public interface StickerView {
    void setInEdit(boolean inEdit);
}
