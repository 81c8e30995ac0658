/*
 * Card view that sizes itself to a fixed aspect ratio, taken from XML attributes or from the
 * application's video size when the attributes are missing. onMeasure fits the largest box of that
 * ratio inside the space offered and then passes exact specs to CardView.
 */
package com.galsarel.videoeditor.Anniversary.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.galsarel.videoeditor.Anniversary.MyApplication;
import com.galsarel.videoeditor.Anniversary.R;

public class CustomCardLayout extends CardView {

    /**
     * These 640 by 360 defaults last only when the one-argument constructor is used, because it
     * skips Init.
     */
    public int mAspectRatioHeight = 360;
    public int mAspectRatioWidth = 640;

    public CustomCardLayout(Context context) {
        super(context);
    }

    public CustomCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context, attrs);
    }

    public CustomCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context, attrs);
    }

    /**
     * Reads the two ratio attributes from the styled attributes of this view.
     */
    private void Init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomCardLayout);

        // Missing attributes fall back to the MyApplication video size.
        mAspectRatioWidth = a.getInt(R.styleable.CustomCardLayout_aspectRatioX, MyApplication.VIDEO_WIDTH);
        mAspectRatioHeight = a.getInt(R.styleable.CustomCardLayout_aspectRatioY, MyApplication.VIDEO_HEIGHT);

        // Values must be read before the TypedArray is recycled, and using it afterwards is not
        // allowed.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(mAspectRatioHeight == mAspectRatioWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Height that the full width would need, for example 1080 × 360 / 640 = 607 with a 640 by
        // 360 ratio.
        int calculatedHeight = (int) ((float) (originalWidth * mAspectRatioHeight) / mAspectRatioWidth);

        int finalWidth, finalHeight;

        // Fit the aspect ratio inside the available space
        if (calculatedHeight > originalHeight)
        {
            // When the height would not fit, the height is fixed and the width shrinks instead:
            // with 500 available, 500 × 640 / 360 = 888.8, truncated to 888.
            finalWidth = (int) ((float) (originalHeight * mAspectRatioWidth) / mAspectRatioHeight);
            finalHeight = originalHeight;
        }
        else
        {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }

        // EXACTLY specs make CardView take exactly the computed size, whatever the parent's
        // original modes were.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }

}
