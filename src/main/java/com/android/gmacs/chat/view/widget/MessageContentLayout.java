/*
 * While the message check box is shown, the layout takes every touch away from its child views and
 * handles it itself. Otherwise children get touches as usual and the layout consumes none.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * ChatListView在显示长按时消息会被加上checkBox，机会大部分消息内容都无法点击，
 * 所以在此Layout中屏蔽其子控件的点击事件
 */
public class MessageContentLayout extends RelativeLayout {

    public boolean checkBoxVisible;

    public MessageContentLayout(Context context) {
        super(context);
    }

    public MessageContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends this event and the rest of the gesture to this layout's
        // onTouchEvent instead of to the children.
        if (checkBoxVisible) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (checkBoxVisible) {
            return super.onTouchEvent(event);
        }

        // Not consuming lets touches the children did not handle pass on to the parent view.
        return false;
    }

    public void setMsgCheckBoxVisible(boolean visible) {
        this.checkBoxVisible = visible;
    }


}
