/*
 * Implements a draggable sticker: a FrameLayout that stacks a subclass-supplied content view, a
 * rectangular outline and a delete button, SELF_SIZE_DP wide and half as tall, centred in its
 * parent. A touch listener set in init hit-tests each down event against the sticker's corners
 * with pointInRect. On a hit it brings the sticker forward and then moves it by raw-coordinate
 * deltas on each move, reporting to an OperationListener. The delete button removes the sticker
 * from its parent and from TextActivity.svtAL, and the text fields are plain storage filled by
 * setTextModel or the setters.
 */
package com.galsarel.videoeditor.Anniversary.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.activities.TextActivity;

public abstract class StickerViewText3 extends FrameLayout implements StickerView {
    private static final int BUTTON_SIZE_DP = 25;
    /**
     * Read only in init, so a new value applies to stickers built afterwards, not to existing
     * ones.
     */
    public static int SELF_SIZE_DP = 200;
    private ImageView iv_delete;
    int action;
    /**
     * Static, so it holds the masked action of the last event seen by any sticker instance.
     */
    public static int maskedAction;
    private BorderView iv_border;
    private CompleteCallBack mCompleteCallBack;
    private String mStr = "";
    /**
     * Both matrices are private and never changed in this class, so they stay identity and
     * isInBitmap tests against the view's own bounds.
     */
    private Matrix matrix = new Matrix();
    private Matrix matrix1 = new Matrix();
    private OperationListener operationListener;
    private boolean isInEdit = true;
    boolean handled;
    public StickerViewText3(Context context) {
        super(context);
        init(context);
    }

    public StickerViewText3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerViewText3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static final String TAG = "myTag";

    /**
     * Runs from every constructor. Example at 480 dpi: the 25 dp button is 75 px, border is 37
     * after integer halving, and the sticker is 600 by 300 px. The content view gets a top margin
     * of 27, so it reaches 10 px above the outline. The 75 px button sits in the top-right corner
     * with its centre near the outline's corner, 37 px in.
     */
    private void init(Context context) {
        iv_border = new BorderView(context);
        iv_delete = new ImageView(context);
        iv_delete.setImageResource(R.drawable.remove);
        iv_border.setTag("iv_border");

        iv_delete.setTag("iv_delete");
        int border = convertDpToPixel(BUTTON_SIZE_DP, getContext())/2;
        int selfSize = convertDpToPixel(SELF_SIZE_DP, getContext());
        FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(selfSize, selfSize/2);
        layoutParams0.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(border, border - 10, border, border);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(border, border, border, border);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        layoutParams2.gravity = Gravity.RIGHT | Gravity.TOP;
        this.setLayoutParams(layoutParams0);
        // getMainView is called here, inside the constructor, so a subclass implementation runs
        // before that subclass's own field initializers and must not depend on them.
        addView(getMainView(), layoutParams);
        addView(iv_border, layoutParams1);
        addView(iv_delete, layoutParams2);

        // The listener is registered on the sticker itself, so v in onTouch is this view.
        setOnTouchListener(mTouchListener);
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTvsticker();
            }
        });
    }

    /**
     * Supplies the content view placed beneath the outline and button; it is called once per
     * instance from init.
     */
    protected abstract View getMainView();

    private float move_orgX = -1;
    private float move_orgY = -1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x2 - x1, 2));
    }

    String textpath, data, tcolor, tscolor;
    int tsize, tsx, tsy;
    StickerViewText3 tv_sticker;

    /**
     * Scales by densityDpi/160 and truncates: 25 dp at 480 dpi gives 75 px, while at 420 dpi
     * 65.625 becomes 65.
     */
    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    private boolean isInSide;

    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            action = event.getAction();
            maskedAction = event.getActionMasked();
            handled = true;

            // With no tag on the sticker the switch is skipped, yet handled stays true, so the
            // event is still consumed and onEdit still fires.
            if (v.getTag() != null) {
                // maskedAction is action with the pointer-index bits cleared, so this equals
                // maskedAction.
                switch (action & maskedAction) {
                    case MotionEvent.ACTION_DOWN:
                        // A down outside the corners sets handled to false, so this listener does
                        // not claim that event.
                        if (isInBitmap(event)) {
                            // Raw screen coordinates are stored because setX/setY move the view,
                            // which would shift view-relative coordinates during the drag.
                            move_orgX = event.getRawX();
                            move_orgY = event.getRawY();
                            isInSide = true;
                            // Moves the sticker to the end of its parent's child list, so it draws
                            // above its siblings and is hit before them.
                            bringToFront();
                            if (operationListener != null) {
                                operationListener.onTop(StickerViewText3.this);
                            }
                        } else {
                            handled = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.v(TAG, "sticker view action move");
                        // Takes the delta since the last event, then resets the origin, so each
                        // move adds only the new distance: a raw x going from 300 to 310 shifts
                        // the sticker 10 px right.
                        float dis_x = event.getRawX() - move_orgX;
                        float dis_y = event.getRawY() - move_orgY;
                        setX(getX() + dis_x);
                        setY(getY() + dis_y);
                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();
                        break;
                }
            }

            if (handled) {
                if (operationListener != null) {
                    operationListener.onEdit(StickerViewText3.this);
                }
            }

            return handled;
        }
    };

    /**
     * Uses the first pointer in view coordinates with inclusive edges, so a touch on the rect's
     * border counts as inside.
     */
    private boolean isInButton(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        if (event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0)
                <= bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the outline and button also drop out of layout while the
     * content view stays shown.
     */
    public void setControlsVisibility(boolean val) {
        if (!val) {
            iv_border.setVisibility(GONE);
            iv_delete.setVisibility(GONE);
        } else {
            iv_border.setVisibility(VISIBLE);
            iv_delete.setVisibility(VISIBLE);
        }
    }

    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // getLeft() equals the left margin here, so subtracting the margins yields local
            // bounds: in a 600 px sticker with 37 px margins, getLeft 37 and getRight 563 give
            // left 0 and right 526, the view's own width.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
            Log.v(TAG, "params.leftMargin: " + params.leftMargin);
            Rect rect = new Rect();

            rect.left = getLeft() - params.leftMargin;
            rect.top = getTop() - params.topMargin;
            rect.right = getRight() - params.rightMargin;
            rect.bottom = getBottom() - params.bottomMargin;

            Paint paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setColor(getResources().getColor(R.color.maincolor2));
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(rect, paint);
        }
    }

    public String getmStr() {
        return mStr;
    }

    public interface CompleteCallBack {
        void onComplete(View v, String s);
    }

    public void setCompleteCallBack(CompleteCallBack mCompleteCallBack) {
        this.mCompleteCallBack = mCompleteCallBack;
    }

    /**
     * This class calls onTop on an accepted down and onEdit after each handled event.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewText3 stickerView);

        void onClick(StickerViewText3 stickerView);

        void onTop(StickerViewText3 stickerView);
    }

    public String getTextpath() {
        return textpath;
    }

    public void setTextpath(String textpath) {
        this.textpath = textpath;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTcolor() {
        return tcolor;
    }

    public void setTcolor(String tcolor) {
        this.tcolor = tcolor;
    }

    public int getTsize() {
        return tsize;
    }

    public void setTsize(int tsize) {
        this.tsize = tsize;
    }

    public String getTscolor() {
        return tscolor;
    }

    public void setTscolor(String tscolor) {
        this.tscolor = tscolor;
    }

    public int getTsx() {
        return tsx;
    }

    public void setTsx(int tsx) {
        this.tsx = tsx;
    }

    public int getTsy() {
        return tsy;
    }

    public void setTsy(int tsy) {
        this.tsy = tsy;
    }

    public StickerViewText3 getTv_sticker() {
        return tv_sticker;
    }

    public void setTv_sticker(StickerViewText3 tv_sticker) {
        this.tv_sticker = tv_sticker;
    }

    /**
     * Stores all text attributes in one call, kept as given with no checks.
     */
    public void setTextModel(String textpath, String data, String tcolor, int tsize, String tscolor, int tsx, int tsy, StickerViewText3 tv_sticker) {
        this.textpath = textpath;
        this.data = data;
        this.tcolor = tcolor;
        this.tsize = tsize;
        this.tscolor = tscolor;
        this.tsx = tsx;
        this.tsy = tsy;
        this.tv_sticker = tv_sticker;
    }


    /**
     * Only an attached sticker is removed; when getParent() is null nothing happens, and that
     * includes the removal from TextActivity.svtAL.
     */
    public void deleteTvsticker() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            TextActivity.svtAL.remove(this);
        }
    }

    // The point lies inside when the four triangles it forms with the corners
    // (areas by Heron's formula) add up to the rectangle's area.
    private boolean pointInRect(float[] xRange, float[] yRange, float x, float y) {

        // Corners arrive in order around the rectangle, so a, b, c and d are its sides and a*b its
        // area. Example: a 400 by 200 rectangle and the point (100, 50) give triangle areas 10000,
        // 30000, 30000 and 10000, which sum to 80000 = a*b. An outside point gives a larger sum.
        double a = Math.hypot(xRange[0] - xRange[1], yRange[0] - yRange[1]);
        double b = Math.hypot(xRange[1] - xRange[2], yRange[1] - yRange[2]);
        double c = Math.hypot(xRange[3] - xRange[2], yRange[3] - yRange[2]);
        double d = Math.hypot(xRange[0] - xRange[3], yRange[0] - yRange[3]);

        double PAB = Math.hypot(x - xRange[0], y - yRange[0]);
        double PBC = Math.hypot(x - xRange[1], y - yRange[1]);
        double PCD = Math.hypot(x - xRange[2], y - yRange[2]);
        double PDA = Math.hypot(x - xRange[3], y - yRange[3]);

        // Semi-perimeters for Heron's formula, one per triangle.
        double APB = (a + PAB + PBC) / 2;
        double BPC = (b + PBC + PCD) / 2;
        double CPD = (c + PCD + PDA) / 2;
        double DPA = (d + PDA + PAB) / 2;
        // If rounding makes a product slightly negative, as can happen for a point on an edge,
        // sqrt gives NaN and the final comparison is false.
        double s0 = Math.sqrt((APB - a) * APB * (APB - PAB) * (APB - PBC));
        double s1 = Math.sqrt((BPC - b) * BPC * (BPC - PBC) * (BPC - PCD));
        double s2 = Math.sqrt((CPD - c) * CPD * (CPD - PCD) * (CPD - PDA));
        double s3 = Math.sqrt((DPA - d) * DPA * (DPA - PDA) * (DPA - PAB));
        double PS = s0 + s1 + s2 + s3;
        // The 0.5 tolerance is absolute, in square pixels, and is not scaled to the rectangle's
        // size.
        return (Math.abs(a * b - PS) < 0.5);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Stores the flag and requests a redraw.
     */
    public void setInEdit(boolean inEdit) {
        this.isInEdit = inEdit;
        invalidate();
    }

    /**
     * Empty hooks that subclasses may override.
     */
    protected void onScaling(boolean scaleUp) {
    }

    protected void onRotating() {
    }

    private boolean isInBitmap(MotionEvent event) {
        // matrix1's values overwrite matrix's in the same array, so only matrix1 counts; as
        // identity it gives corners (0,0), (w,0), (0,h) and (w,h).
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        matrix1.getValues(matrixValues);
        float x1 = matrixValues[Matrix.MTRANS_X] + matrixValues[Matrix.MSCALE_X] * 0 + matrixValues[Matrix.MSKEW_X] * 0;
        float y1 = matrixValues[Matrix.MTRANS_Y] + matrixValues[Matrix.MSKEW_Y] * 0 + matrixValues[Matrix.MSCALE_Y] * 0;
        float x2 = matrixValues[Matrix.MTRANS_X] + matrixValues[Matrix.MSCALE_X] * getWidth() + matrixValues[Matrix.MSKEW_X] * 0;
        float y2 = matrixValues[Matrix.MTRANS_Y] + matrixValues[Matrix.MSKEW_Y] * getWidth() + matrixValues[Matrix.MSCALE_Y] * 0;
        float x3 = matrixValues[Matrix.MTRANS_X] + matrixValues[Matrix.MSCALE_X] * 0 + matrixValues[Matrix.MSKEW_X] * getHeight();
        float y3 = matrixValues[Matrix.MTRANS_Y] + matrixValues[Matrix.MSKEW_Y] * 0 + matrixValues[Matrix.MSCALE_Y] * getHeight();
        float x4 = matrixValues[Matrix.MTRANS_X] + matrixValues[Matrix.MSCALE_X] * getWidth() + matrixValues[Matrix.MSKEW_X] * getHeight();
        float y4 = matrixValues[Matrix.MTRANS_Y] + matrixValues[Matrix.MSKEW_Y] * getWidth() + matrixValues[Matrix.MSCALE_Y] * getHeight();
        float[] x = new float[4];
        float[] y = new float[4];

        // Stored as corners 1, 2, 4 and 3, so the arrays walk around the rectangle rather than
        // across its diagonal, which is the order pointInRect needs.
        x[0] = x1;
        x[1] = x2;
        x[2] = x4;
        x[3] = x3;
        y[0] = y1;
        y[1] = y2;
        y[2] = y4;
        y[3] = y3;
        // The touch point is in view coordinates, which matches the corners taken from the view's
        // own width and height.
        return pointInRect(x, y, event.getX(0), event.getY(0));
    }
}
