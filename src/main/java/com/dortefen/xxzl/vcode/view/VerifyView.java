package com.dortefen.xxzl.vcode.view;

import android.widget.FrameLayout;

import com.dortefen.xxzl.vcode.BaseVerifyView;

import org.json.JSONException;
import org.json.JSONObject;

import uc.CaptchaManager;

/**
 * One kind of captcha challenge inside the captcha dialog.
 */
public abstract class VerifyView extends FrameLayout {

    protected final BaseVerifyView baseView;

    public VerifyView(BaseVerifyView baseView) {
        super(baseView.getContext());
        this.baseView = baseView;
    }

    public abstract void show(JSONObject data, String extra);

    public abstract void showError(boolean succ, String error);

    public abstract void showResult(boolean succ, String error);

    public abstract void reset();

    public abstract int getLevel();

    public void submit(String answer) {
        baseView.submit(answer);
    }

    public void refresh() {
        baseView.refresh();
    }

    public void trackEvent(String event, JSONObject extra) {
        CaptchaManager.report(baseView.getSession(), "", getLevel(), event, extra);
    }

    public void reportImageLoad(int code, long cost, String url) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("code", code).put("cost", cost).put("url", url);
        } catch (JSONException ignored) {
        }
        trackEvent("onImageLoad", extra);
    }
}
