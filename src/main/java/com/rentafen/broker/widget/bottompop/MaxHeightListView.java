/*
 * ListView that can cap its own height: setListViewHeight stores a pixel limit in maxHeight, and
 * onMeasure applies it on the next measure pass.
 */
package com.rentafen.broker.widget.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView {
    public int maxHeight;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getListViewHeight(){
        return maxHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's spec with AT_MOST of that size. For example, 600
        // holds a list wanting 900 px to 600, while zero keeps the parent's spec.
        int height = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * 设置高度
     */
    public void setListViewHeight(int height){
        maxHeight = height;
    }
}
