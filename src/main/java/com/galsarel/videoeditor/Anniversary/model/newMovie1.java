package com.galsarel.videoeditor.Anniversary.model;

/**
 * An item of the sticker and GIF pickers, made from its position, its name and its drawable ids;
 * the pickers show icon.
 */
public class newMovie1 {
    private final int icon;

    public newMovie1(int id, String name, int icon, int icon1) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
