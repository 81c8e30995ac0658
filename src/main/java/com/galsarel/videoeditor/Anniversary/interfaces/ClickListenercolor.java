/*
 * Callback interface that hands a clicked item of any type to its listener.
 */
package com.galsarel.videoeditor.Anniversary.interfaces;

public interface ClickListenercolor<T> {

    void onItemClick(T item);
}
