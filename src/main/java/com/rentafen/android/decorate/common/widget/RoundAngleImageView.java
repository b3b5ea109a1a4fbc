/*
 * Gives an AppCompatImageView rounded corners. Each frame is drawn into an offscreen ARGB bitmap,
 * the four corner regions outside quarter-ellipses are erased with a DST_OUT paint, and the result
 * is copied to the real canvas. The corner radii come from the roundWidth and roundHeight
 * attributes, or from a default of 14 scaled by screen density when the view is created without
 * attributes.
 */
package com.rentafen.android.decorate.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.rentafen.android.decorate.common.R;

public class RoundAngleImageView extends AppCompatImageView {

    /**
     * 圆角大小的默认值
     */
    private static final int BODER_RADIUS_DEFAULT = 14;

    /**
     * 圆角的大小
     */
    private int roundWidth = BODER_RADIUS_DEFAULT;
    private int roundHeight = BODER_RADIUS_DEFAULT;


    private Paint maskPaint;
    private Paint bitmapPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // With attrs, XML dimensions arrive in pixels and a missing one keeps 14 unscaled. Only
        // the attribute-free path multiplies by density, so 14 at density 3.0 becomes 42 px.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            roundWidth = attributes.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
            roundHeight = attributes.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
            attributes.recycle();
        } else {
            final float fontScale = context.getResources().getDisplayMetrics().density;
            roundWidth = (int) (roundWidth * fontScale);
            roundHeight = (int) (roundHeight * fontScale);

        }

        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever the mask is opaque, so drawing the corner paths
        // turns those pixels transparent; only the colour's full alpha matters.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);

    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects zero width or height, so an unsized view draws normally,
        // without rounding.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // A full-size bitmap is allocated on every draw and recycled once it has been copied.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(bitmap);
        super.draw(offscreenCanvas);
        drawTopLeftCorner(offscreenCanvas);
        drawBottomLeftCorner(offscreenCanvas);
        drawTopRightCorner(offscreenCanvas);
        drawBottomRightCorner(offscreenCanvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();

    }

    /**
     * 四个角的绘制
     *
     * @param canvas
     */
    private void drawTopLeftCorner(Canvas canvas) {

        // The path starts at (0, roundHeight), goes to the origin and across to (roundWidth, 0),
        // then arcTo follows the oval from -90° sweeping -90° back to the left edge. With a radius
        // of 42 the oval is 84 by 84, and the area between the square and the arc is erased.
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        path.close();

        canvas.drawPath(path, maskPaint);

    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        // The bottom-left arc starts at the oval's bottom point (90°) and sweeps to its left
        // point.
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        path.arcTo(new RectF(0, getHeight() - roundHeight * 2, roundWidth * 2, getHeight()), 90, 90);
        path.close();

        canvas.drawPath(path, maskPaint);

    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        // The top-right arc starts at the oval's top point (-90°) and sweeps clockwise to its
        // right point at (width, roundHeight).
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), 0 + roundHeight * 2), -90, 90);
        path.close();

        canvas.drawPath(path, maskPaint);

    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        // The bottom-right arc starts at the oval's right point (0°) and sweeps to the bottom
        // point at (width - roundWidth, height), where the path began.
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(),
                getHeight()), 0, 90);
        path.close();

        canvas.drawPath(path, maskPaint);

    }

}
