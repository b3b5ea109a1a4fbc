package com.dortefen.loginsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input of the login pages that a tap on its right end (the clear mark) empties.
 */
public class LoginAutoClearEditView extends EditText {

    public interface OnClickClearListener {
        void onClick(String text);
    }

    private OnClickClearListener clearClickListener;

    public LoginAutoClearEditView(Context context) {
        super(context);
    }

    public LoginAutoClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearClickListener(OnClickClearListener listener) {
        this.clearClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            String text = getText().toString();
            setText("");
            if (clearClickListener != null) {
                clearClickListener.onClick(text);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
