package com.dortefen.loginsdk.login;

import android.os.CountDownTimer;

import com.dortefen.loginsdk.mvp.BasePresenter;
import com.dortefen.loginsdk.mvp.UIAction;

/** The seconds left before a code can be asked for again; 0 at the end. */
public class CountdownPresenter extends BasePresenter {

    private static final int ACTION_COUNTDOWN = 1;
    private CountDownTimer timer;

    public void setCountdownAction(UIAction<Integer> action) {
        addActionWith(ACTION_COUNTDOWN, action);
    }

    public void startCountdown(long millis) {
        stop();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                callActionWith(ACTION_COUNTDOWN, (int) (left / 1000));
            }

            @Override
            public void onFinish() {
                callActionWith(ACTION_COUNTDOWN, 0);
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void detach() {
        stop();
        super.detach();
    }
}
