/*
 * Holds one inflated header view whose height is set directly so it can grow or shrink, and reads
 * its current height back from the laid-out view.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.gmacs.R;

public class GmacsChatListViewHeader extends LinearLayout {

    public RelativeLayout contentView;

    public GmacsChatListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public GmacsChatListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated with this as root but not attached, so its layout params are LinearLayout
        // params, which setVisibleHeight casts to.
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.gmacs_chat_listview_header, this, false);
        addView(contentView);
    }

    public int getVisibleHeight() {
        return contentView.getHeight();
    }

    public void setProgressbarGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setVisibleHeight(int height) {
        // Negative values clamp to 0, so the view collapses instead of receiving an invalid
        // height.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }
}
