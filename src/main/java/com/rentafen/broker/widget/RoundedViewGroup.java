/*
 * Clips its children to a rounded rectangle the size of the view. The path is rebuilt in
 * onSizeChanged and applied in dispatchDraw, so the view's own background, drawn before
 * dispatchDraw, is not clipped. The radius is 6dp unless brokerCorner gives another.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedViewGroup extends FrameLayout {
    public float cornerRadius = 6 * getResources().getDisplayMetrics().density;
    public Path clipPath = new Path();
    public RectF bounds = new RectF();

    public RoundedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedViewGroup);
        cornerRadius = typedArray.getDimension(R.styleable.RoundedViewGroup_brokerCorner, cornerRadius);
        typedArray.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas){
        // Saving and restoring around the clip keeps it from affecting anything drawn after the
        // children.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
