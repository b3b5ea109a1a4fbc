package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The layer a login page lays over itself while a passport call runs: a spinner and a message.
 */
public class RequestLoadingView extends FrameLayout {

    public enum State {
        Normal, Loading, Error
    }

    public interface OnButClickListener {
        void onLeft(State state, Object tag);

        void onRight(State state, Object tag);
    }

    private State state = State.Normal;
    private final TextView message;
    private OnButClickListener listener;

    public RequestLoadingView(Context context) {
        this(context, null);
    }

    public RequestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundColor(0x66000000);
        ProgressBar bar = new ProgressBar(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setTextColor(0xFFFFFFFF);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(message, lp);
        setVisibility(GONE);
    }

    public State getState() {
        return state;
    }

    public void setOnButClickListener(OnButClickListener listener) {
        this.listener = listener;
    }

    public void stateToLoading() {
        stateToLoading(null);
    }

    public void stateToLoading(String text) {
        state = State.Loading;
        message.setText(text);
        setVisibility(VISIBLE);
    }

    public void stateToNormal() {
        state = State.Normal;
        setVisibility(GONE);
    }
}
