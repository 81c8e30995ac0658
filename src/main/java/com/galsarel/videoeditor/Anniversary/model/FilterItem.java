package com.galsarel.videoeditor.Anniversary.model;

import com.galsarel.collagelib.filter.MovieFilter;

/**
 * A filter of the editor's list: its thumbnail, its name and its type.
 */
public class FilterItem {
    private final int imgRes;
    private final String name;
    private final FilterType type;

    public FilterItem(int imgRes, String name, FilterType type) {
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

    /** The renderer's filter for this type; NONE gives no filter. */
    public MovieFilter initFilter() {
        return type == FilterType.NONE ? null : new MovieFilter(type.name());
    }
}
