/*
 * Click callback that passes both the clicked View and its item.
 */
package com.galsarel.videoeditor.Anniversary.interfaces;

import android.view.View;

public interface OnItemClickListner<T> {

    void onItemClick(View v, T item);
}
