/*
 * Enumerates the filter kinds, NONE included, as plain constants without data.
 */
package com.galsarel.videoeditor.Anniversary.model;

public enum FilterType {
    NONE,
    CAMEO,
    GRAY,
    KUWAHARA,
    SNOW,
    LUT1,
    LUT2,
    LUT3,
    LUT4,
    LUT5,
    FRAMEMINE;
}
