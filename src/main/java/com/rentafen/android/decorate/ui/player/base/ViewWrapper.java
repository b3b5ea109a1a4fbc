/*
 * Reads and writes a view's layout-parameter width and height, and requests a new layout after
 * each write so the change takes effect.
 */
package com.rentafen.android.decorate.ui.player.base;

import android.view.View;

/**
 * 封装视图包装类，读写视图布局参数中的宽高
 */
public class ViewWrapper {
    private View mView;
    public static String WIDTH = "width";
    public static String HEIGHT = "height";

    public ViewWrapper(View target) {
        mView = target;
    }

    public int getHeight() {
        // Returns the requested size, which may be the MATCH_PARENT or WRAP_CONTENT constant
        // rather than a measured pixel size.
        return mView.getLayoutParams().height;
    }

    public int getWidth(){
        return mView.getLayoutParams().width;
    }

    public void setHeight(int height) {
        mView.getLayoutParams().height = height;
        mView.requestLayout();
    }

    public void setWidth(int width){
        mView.getLayoutParams().width = width;
        mView.requestLayout();
    }
}
