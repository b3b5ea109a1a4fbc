/*
 * Drives a verification-code button through a countdown started with the inherited start(). Each
 * tick disables the button, shows the remaining seconds before the retry label and sets one text
 * color. On finish it re-enables the button, restores the default label and a second color, then
 * reports true to the callback.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dortefen.loginsdk.R;

/**
 * 验证码按钮的倒计时
 */
public class SmsCountDownTimer extends CountDownTimer {
    private Button button;
    private Activity mActivity; // 传入的Activity的上下文
    private FinishCallback finishCallback;

    /**
     * 构造函数
     *
     * @param button            需要显示计时的button
     * @param mActivity         button所在Activity的上下文
     * @param finishCallback    倒计计次终止的回调
     */
    public SmsCountDownTimer(long millisInFuture, long countDownInterval, Button button, Activity mActivity, FinishCallback finishCallback) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.mActivity = mActivity;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onTick(long l) {
        // l is the milliseconds left, and integer division truncates it, so 4999 ms shows "(4)".
        button.setText("(" + String.valueOf(l / 1000) + ")" + "重新获取");
        button.setEnabled(false);
        int textColor = mActivity.getResources().getColor(R.color.phone_get_verify);
        button.setTextColor(textColor);
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        int textColor = mActivity.getResources().getColor(R.color.home_top_ad_fill_color);
        button.setText("获取动态码");
        button.setTextColor(textColor);
        // The callback is called without a null check, so the constructor needs a non-null one.
        finishCallback.onCountdownFinished(true);
    }

    interface FinishCallback {
        public void onCountdownFinished(boolean finished);
    }
}
