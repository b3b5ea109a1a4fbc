/*
 * A RelativeLayout that ignores the measure specs from its parent and sizes itself exactly from
 * the display size. The display size is multiplied by mScale and then shaped by mRatio according
 * to the orientation type and the width-fixed flag. For example, on a 1080 px wide display in
 * portrait with scale 1, ratio 1.5 and width fixed, the layout measures 1080 × 1620. The setters
 * only store values, so they take effect at the next measure pass.
 */
package com.zenvelor.core.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public static final int ORIENTATION_PORTRAIT = 0x0;
    public static final int ORIENTATION_LANDSCAPE = 0x1;
    /**
     * There is no constant with value 2. Any value other than these three takes the last branch.
     */
    public static final int ORIENTATION_PORTRAIT_AND_SCALE = 0x3;
    private float mRatio = 1.0F;
    private float mScale = 1.0F;
    private boolean mWidthFixed = true;
    private int mScreenType = ORIENTATION_PORTRAIT;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come from the whole display, not from the parent. Height is used only in the
        // landscape branches.
        int widthSize = this.getContext().getResources().getDisplayMetrics().widthPixels;
        int paddingHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
        int width = (int) ((float) widthSize * this.mScale);
        int height = (int) ((float) paddingHeight * this.mScale);
        if (this.mScreenType == ORIENTATION_PORTRAIT) {
            if (this.mWidthFixed) {
                widthMeasureSpec =   MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                // Here mRatio is height over width. Example: width 1080 and ratio 1.5 give a
                // height of 1620.
                heightMeasureSpec =   MeasureSpec.makeMeasureSpec((int) ((float) width * this.mRatio), MeasureSpec.EXACTLY);
            } else {
                // Here the scaled width becomes the height. Example: 1080 with ratio 1.5 gives a
                // width of 720. A ratio of 0 makes the cast width Integer.MAX_VALUE.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) width / this.mRatio), MeasureSpec.EXACTLY);
                heightMeasureSpec =  MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        } else if (this.mScreenType == ORIENTATION_LANDSCAPE) {
            if (this.mWidthFixed) {
                // Example: a height of 1080 and ratio 0.5625 give a width of 1920.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) height / this.mRatio), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                heightMeasureSpec =MeasureSpec.makeMeasureSpec((int) ((float) height / this.mRatio), MeasureSpec.EXACTLY);
            }
        } else if (this.mScreenType == ORIENTATION_PORTRAIT_AND_SCALE) {
            // This branch computes exactly what the portrait branch does.
            if (this.mWidthFixed) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) width * this.mRatio), MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) width / this.mRatio), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        } else {
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the parent's specs are still
            // discarded.
            widthMeasureSpec = 0;
            heightMeasureSpec = 0;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOrientation(int orientation) {
        this.mScreenType = orientation;
    }

    /**
     * This overload always switches back to width-fixed sizing. Neither setter requests a new
     * layout.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
        this.mWidthFixed = true;
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    public void setRatio(float ratio, boolean isWidthFixed) {
        this.mRatio = ratio;
        this.mWidthFixed = isWidthFixed;
    }


    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

}
