/*
 * Draws a grid of totalCount placeholder images, columnCount to a row. Cells before lightCount use
 * the lit bitmap, the cell at lightCount uses the "next" bitmap, and the rest use the default one.
 * Every cell has the size of the largest of the three bitmaps, and onMeasure uses that same cell
 * size for wrap_content dimensions. The count setters only invalidate, so they redraw without
 * requesting a new layout.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 占位图View
 */
public class PlaceHolderView extends View {

    public Bitmap defaultBitmap;//默认占位背景图
    public Bitmap lightBitmap;
    public Bitmap nextLightBitmap;
    public int columnCount = 10;//一行显示的个数
    public int horizontalSpace;//item水平间距
    public int verticalSpace;//item垂直间距
    public int totalCount = 0;//占位总个数
    /**
     * The default of -1 matches no cell index, so every cell shows the default image.
     */
    public int lightCount = -1;//高亮占位个数
    public Paint paint;
    public int itemWidth;
    public int itemHeight;

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlaceHolderView);
        try {
            horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.PlaceHolderView_horizontalSpace, 0);
            verticalSpace = typedArray.getDimensionPixelSize(R.styleable.PlaceHolderView_verticalSpace, 0);
            int defaultResId = typedArray.getResourceId(R.styleable.PlaceHolderView_defaultDrawable, 0);
            int lightResId = typedArray.getResourceId(R.styleable.PlaceHolderView_lightDrawable, 0);
            totalCount = typedArray.getInteger(R.styleable.PlaceHolderView_totalCount, 0);
            defaultBitmap = BitmapFactory.decodeResource(getResources(), defaultResId);
            lightBitmap = BitmapFactory.decodeResource(getResources(), lightResId);
            int nextLightResId = typedArray.getResourceId(R.styleable.PlaceHolderView_nextLightDrawable, 0);
            nextLightBitmap = BitmapFactory.decodeResource(getResources(), nextLightResId);
            // Cell size is the largest width and the largest height among the three bitmaps.
            // Images of different sizes still keep a steady grid pitch, each drawn at its cell's
            // top-left corner.
            itemWidth = Math.max(Math.max(defaultBitmap.getWidth(), lightBitmap.getWidth()), nextLightBitmap.getWidth());
            itemHeight = Math.max(Math.max(defaultBitmap.getHeight(), lightBitmap.getHeight()), nextLightBitmap.getHeight());
            paint = new Paint();
        } finally {
            typedArray.recycle();
        }
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
        this.invalidate();
    }

    public void setLightCount(int count) {
        this.lightCount = count;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(defaultBitmap == null)
            return;
        int mCurrentLine = 0;
        for (int i = 0; i <totalCount; i++) {
            // Moves to the next row each time i reaches a multiple of columnCount. Example with 10
            // columns: i = 23 lands in row 2, column 3, at left 3 * (itemWidth + horizontalSpace).
            if (i >= (mCurrentLine + 1) * columnCount) {
                mCurrentLine = mCurrentLine + 1;
            }
            int left = (i % columnCount) * (itemWidth + horizontalSpace);
            int top = mCurrentLine * (itemHeight + verticalSpace);

            // With lightCount 0 this gives the first cell the "next" image, the same result the i
            // == lightCount branch would give.
            if (i == 0 && lightCount == 0) {
                canvas.drawBitmap(nextLightBitmap, left, top, paint);
            } else if(i < lightCount)
                canvas.drawBitmap(lightBitmap, left, top, paint);
            else if (i == lightCount)
                canvas.drawBitmap(nextLightBitmap, left, top, paint);
            else
                canvas.drawBitmap(defaultBitmap, left, top, paint);
        }
    }

    @Override
    public void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        super.onMeasure(wMeasureSpec, hMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(wMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(wMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(hMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(hMeasureSpec);
        // The width counts a horizontalSpace after every column, the last one included. Rows round
        // up: 23 cells in 10 columns give 3 rows.
        int desiredWidth = (itemWidth + horizontalSpace) * columnCount;
        int line = (int)Math.ceil(totalCount / (double) columnCount);
        int desiredHeight = (itemHeight + verticalSpace) * line;

        // Only wrap_content dimensions are replaced; the other dimension takes the spec size. If
        // neither is wrap_content, the size from super.onMeasure stays. Layout params must already
        // be set.
        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.setMeasuredDimension(desiredWidth, desiredHeight);
        } else if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.setMeasuredDimension(desiredWidth, hSpecSize);
        } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.setMeasuredDimension(wSpecSize, desiredHeight);
        }
    }
}
