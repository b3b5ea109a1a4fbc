/*
 * Frame container that paints its own filled, rounded rectangle as the card behind its children,
 * with the plain view background made transparent so only that shape shows. Fill paint and corner
 * radius are swapped through setters, and the rectangle is rebuilt from the view size whenever it
 * changes.
 */
package com.android.gmacs.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import display.DisplayUtils;

/**
 * @Description: LoadingDialog背景布局
 */
public class LoadingBackgroundLayout extends FrameLayout {
    public RectF bounds;
    public Paint basePaint;
    public float cornerRadius;

    public LoadingBackgroundLayout(Context context) {
        super(context);
        initView();
    }

    public LoadingBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Every constructor runs this, so a fill paint exists before the first draw even if the
        // owner never calls setBaseColor.
        setBaseColor(Color.parseColor("#b1000000"));
        setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same radius is used for x and y, giving circular corners; the default radius of zero
        // draws square corners.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, basePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle starts at the origin and spans the full new size, so the card always fills
        // the layout exactly.
        bounds = new RectF(0, 0, w, h);
    }

    /**
     * 设置背景颜色
     */
    public void setBaseColor(int baseColor) {
        // A fresh Paint replaces the old one on each call; it shows on the next draw, since this
        // method does not invalidate.
        basePaint = new Paint();
        basePaint.setColor(baseColor);
        basePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置圆角半径
     **/
    public void setCornerRadius(float cornerRadius) {
        // Callers pass dp; the stored value is in pixels, ready for drawRoundRect.
        this.cornerRadius = DisplayUtils.dpToPx(getContext(), cornerRadius);
    }
}
