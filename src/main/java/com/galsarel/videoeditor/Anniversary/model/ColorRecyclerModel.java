/*
 * Backs one entry of a color list with a string SNo, an int color and a selection flag that starts
 * false. The two constructors fill different fields, and setters change each field afterwards.
 */
package com.galsarel.videoeditor.Anniversary.model;

public class ColorRecyclerModel {
    String SNo;
    int mColor;


    public ColorRecyclerModel(String SNo, int mColor) {
        this.SNo = SNo;
        this.mColor = mColor;
    }

    /**
     * Sets only the selection flag, so SNo stays null and mColor stays 0 until the setters are
     * called.
     */
    public ColorRecyclerModel(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Although declared below the constructors, this initializer runs before any constructor body,
     * so the value passed to the boolean constructor is the one kept.
     */
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }


    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getSNo() {
        return SNo;
    }

    public void setSNo(String SNo) {
        this.SNo = SNo;
    }


    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }
}
