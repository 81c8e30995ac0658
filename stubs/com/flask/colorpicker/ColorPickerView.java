package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

/**
 * Stand-in for the flask colour picker (not served here): a grid of swatches, the given number (density) of colours spaced evenly around the hue
 * wheel, starting from the initial colour. Tapping a swatch selects it; the selected one is drawn
 * full size, the others smaller.
 */
public class ColorPickerView extends GridLayout {
    public enum WHEEL_TYPE {FLOWER}

    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density, final OnColorSelectedListener listener) {
        super(context);
        setColumnCount(5);
        selectedColor = initialColor;
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        float startHue = hsv[0];
        for (int i = 0; i < density; i++) {
            hsv[0] = (startHue + 360f * i / density) % 360f;
            final int color = Color.HSVToColor(Color.alpha(initialColor), hsv);
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                showSelection();
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            addView(swatch, size, size);
        }
        showSelection();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            float scale = swatch.getTag().equals(selectedColor) ? 1f : 0.7f;
            swatch.setScaleX(scale);
            swatch.setScaleY(scale);
        }
    }
}
