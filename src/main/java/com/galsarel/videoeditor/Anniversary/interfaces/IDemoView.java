/*
 * Contract for a screen that takes lists of filter and transfer items to display and exposes its
 * GL texture view and host Activity to the code that drives it.
 */
package com.galsarel.videoeditor.Anniversary.interfaces;

import android.app.Activity;

import com.galsarel.collagelib.render.GLTextureView;
import com.galsarel.videoeditor.Anniversary.model.FilterItem;
import com.galsarel.videoeditor.Anniversary.model.TransferItem;

import java.util.List;

public interface IDemoView {

    void setFilters(List<FilterItem> filterItems);
    void setTransfers(List<TransferItem> transferItems);
    GLTextureView getGLView();
    Activity getActivity();
}
