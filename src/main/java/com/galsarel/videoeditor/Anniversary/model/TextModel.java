/*
 * Bundles the settings of one text item: a path, the text data, two color strings (tcolor and
 * tscolor), three ints (tsize, tsx and tsy) and the StickerViewText3 that shows it. The model only
 * stores these values, so any change to the on-screen sticker has to be made on that object by the
 * caller.
 */
package com.galsarel.videoeditor.Anniversary.model;

import com.galsarel.videoeditor.Anniversary.views.StickerViewText3;

public class TextModel {
    /**
     * Colors are kept as strings here, and nothing checks or parses them; a malformed value only
     * shows up where a reader converts it.
     */
    String textpath,data,tcolor,tscolor;
    int tsize,tsx,tsy;
    /**
     * The model holds a reference to the sticker object itself, so keeping a TextModel keeps that
     * object reachable.
     */
    StickerViewText3 tv_sticker;

    /**
     * The parameter order differs from the field order, because tscolor comes after tsize, so
     * swapping the two string arguments compiles silently.
     */
    public TextModel(String textpath, String data, String tcolor, int tsize,String tscolor, int tsx, int tsy, StickerViewText3 tv_sticker) {
        this.textpath = textpath;
        this.data = data;
        this.tcolor = tcolor;
        this.tsize = tsize;
        this.tscolor = tscolor;
        this.tsx = tsx;
        this.tsy = tsy;
        this.tv_sticker = tv_sticker;
    }

    public String getTextpath() {
        return textpath;
    }

    public void setTextpath(String textpath) {
        this.textpath = textpath;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTcolor() {
        return tcolor;
    }

    public void setTcolor(String tcolor) {
        this.tcolor = tcolor;
    }

    public int getTsize() {
        return tsize;
    }

    public void setTsize(int tsize) {
        this.tsize = tsize;
    }

    public String getTscolor() {
        return tscolor;
    }

    public void setTscolor(String tscolor) {
        this.tscolor = tscolor;
    }

    public int getTsx() {
        return tsx;
    }

    public void setTsx(int tsx) {
        this.tsx = tsx;
    }

    public int getTsy() {
        return tsy;
    }

    public void setTsy(int tsy) {
        this.tsy = tsy;
    }

    public StickerViewText3 getTv_sticker() {
        return tv_sticker;
    }

    /**
     * Replaces only the stored reference and leaves the previous sticker object untouched.
     */
    public void setTv_sticker(StickerViewText3 tv_sticker) {
        this.tv_sticker = tv_sticker;
    }
}
