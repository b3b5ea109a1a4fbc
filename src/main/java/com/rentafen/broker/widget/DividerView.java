/*
 * Draws one dashed line through the centre of the view, either horizontally across the full width
 * or vertically down the full height. Dash length, gap, thickness and colour are read from XML
 * once in the constructor and baked into dashPaint. onDraw then reads only dashPaint and
 * orientation.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DividerView extends View {

    public static int HORIZONTAL = 0;
    public static int VERTICAL = 1;


    public Paint dashPaint;
    public int orientation = HORIZONTAL;

    public DividerView(Context context){
        this(context,null);
    }

    public DividerView(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        // The fallbacks are raw pixel values: 5 px dashes with 5 px gaps at 3 px thickness, in
        // opaque black.
        int dashGap = 5;
        int dashLength = 5;
        int dashThickness = 3;
        int color = 0xFF000000;

        try{
            dashGap = ta.getDimensionPixelSize(R.styleable.DividerView_dashGap, dashGap);
            dashLength = ta.getDimensionPixelSize(R.styleable.DividerView_dashLength, dashLength);
            dashThickness = ta.getDimensionPixelSize(R.styleable.DividerView_dashThickness, dashThickness);
            color = ta.getColor(R.styleable.DividerView_color, color);
            orientation = ta.getInt(R.styleable.DividerView_BK_orientation,HORIZONTAL);
        }finally {
            ta.recycle();
        }

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(color);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dashThickness);
        // The intervals alternate on and off, so each dash is dashLength long, followed by a
        // dashGap-long blank, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any orientation value other than 0 takes the vertical branch.
        if (orientation == HORIZONTAL){
            float midY = getHeight() * 0.5f;
            canvas.drawLine(0f,midY,getWidth(), midY, dashPaint);
        }else{
            float midX = getWidth() * 0.5f;
            canvas.drawLine(midX,0f,midX, getHeight(), dashPaint);
        }
    }
}
