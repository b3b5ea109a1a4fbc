package com.dortefen.loginsdk.login;

import android.os.CountDownTimer;

import com.dortefen.loginsdk.mvp.BasePresenter;
import com.dortefen.loginsdk.mvp.UIAction;

/**
 * Counts down the wait before a code may be sent again, telling the page each second left
 * (down to 0).
 */
public class TimerPresenter extends BasePresenter {

    private static final int ACTION_TICK = 1;
    private CountDownTimer timer;

    public void addTimerCountDownAction(UIAction<Integer> action) {
        addActionWith(ACTION_TICK, action);
    }

    public void startCounting(long millis) {
        cancelCounting();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                callActionWith(ACTION_TICK, (int) ((left + 999) / 1000));
            }

            @Override
            public void onFinish() {
                callActionWith(ACTION_TICK, 0);
            }
        }.start();
    }

    public void cancelCounting() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void detach() {
        cancelCounting();
        super.detach();
    }
}
