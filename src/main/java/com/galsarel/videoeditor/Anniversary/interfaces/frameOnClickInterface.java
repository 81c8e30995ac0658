/*
 * Single-method callback that reports a chosen frame by integer position.
 */
package com.galsarel.videoeditor.Anniversary.interfaces;

public interface frameOnClickInterface {
    void setFrame(int position);
}
