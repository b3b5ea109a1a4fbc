/*
 * A text button for requesting a verification code that disables itself and counts down once per
 * second. startCountdown enters STATUS_COUNTING, which copies countdownSeconds into
 * remainingSeconds and posts countdownRunnable. Each run decrements the count, updates the label
 * and reposts until the count reaches zero, then switches to STATUS_FINISHED, which re-enables the
 * button and restores the initial label.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

public class FetchCodeButton extends AppCompatTextView {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_COUNTING = 1;
    public static final int STATUS_FINISHED = 2;

    public int countdownSeconds = 60;
    public int remainingSeconds;

    /**
     * A single static Handler, created on the thread that first loads this class, serves every
     * instance; each button's ticks are told apart by its own countdownRunnable.
     */
    public static Handler handler = new Handler();
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            setText(String.format("重新获取%ss", remainingSeconds));
            // The chain ends only when the decrement lands exactly on zero. With 60 seconds, the
            // label counts 60, 59 and so on down to 1, and the sixtieth tick switches back to the
            // idle label.
            if (remainingSeconds != 0){
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                setFetchCodeBtnStatus(STATUS_FINISHED);
            }
        }
    };

    /**
     * Only the constructors that take attributes call applyButtonStyle; this one leaves the
     * default TextView look.
     */
    public FetchCodeButton(Context context) {
        super(context);
    }

    public FetchCodeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyButtonStyle();
    }

    public FetchCodeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyButtonStyle();
    }

    public final void applyButtonStyle(){
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setBackgroundResource(R.drawable.drawable_broker_button_primary_linear);

        setGravity(Gravity.CENTER);
        setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.broker_button_primary_linear_text_color));
        setText("获取验证码");

        int paddingHorizontal = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, getContext().getResources().getDisplayMetrics());
        setPadding(paddingHorizontal, 0, paddingHorizontal,0);
    }

    public void cancelCountdown() {
        // The handler is shared, so only this button's pending tick is removed.
        handler.removeCallbacks(countdownRunnable);
    }

    public void startCountdown() {
        setFetchCodeBtnStatus(STATUS_COUNTING);
    }

    public void setFetchCodeBtnStatus(int statusType) {
        if (statusType == STATUS_IDLE) {
            setText("获取验证码");
            setEnabled(true);
            cancelCountdown();
        } else if (statusType == STATUS_COUNTING) {
            remainingSeconds = countdownSeconds;
            setEnabled(false);
            setText(String.format("重新获取%ss", remainingSeconds));
            handler.postDelayed(countdownRunnable, 1000);
        } else if (statusType == STATUS_FINISHED){
            setText("获取验证码");
            setEnabled(true);
            cancelCountdown();
        }
    }


    /**
     * Takes effect at the next startCountdown, since a running countdown works on its own copy in
     * remainingSeconds.
     */
    public void setTime(int seconds){
        this.countdownSeconds = seconds;
    }
}
