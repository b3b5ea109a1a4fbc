package com.dortefen.xxzl.vcode;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dortefen.xxzl.vcode.view.SlideVerifyView;
import com.dortefen.xxzl.vcode.view.VerifyView;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import uc.CaptchaManager;

/**
 * The captcha dialog of one session: it asks the captcha server for the challenge, shows it in
 * the view of its level (310: slide), sends the answer and tells the listener the outcome. A
 * wrong answer shows the server's message and loads a new challenge. The server's address is
 * the "xxzl.captcha.url" setting.
 */
public class BaseVerifyView extends Dialog {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String lang;
    private final FrameLayout container;
    private String session;
    private CaptchaListener listener;
    private VerifyView verifyView;
    private boolean finished;

    public BaseVerifyView(Context context, String lang) {
        super(context);
        this.lang = lang;
        container = new FrameLayout(context);
        setContentView(container);
        setOnCancelListener(d -> finish(Captcha.STATE_CANCEL, "cancel", ""));
    }

    static String serverUrl() {
        return System.getProperty("xxzl.captcha.url", "https://verifycode.example/");
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        refresh();
    }

    /** Loads a new challenge for the session. */
    public void refresh() {
        HttpUrl url = HttpUrl.get(serverUrl() + "captcha/get").newBuilder()
                .addQueryParameter("sessionId", session).addQueryParameter("lang", lang).build();
        send(new Request.Builder().url(url).build(), new Answer() {
            @Override
            void on(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                if (json.optInt("code", -1) != 0 || data == null) {
                    finish(Captcha.STATE_FAILED, json.optString("msg"), "");
                    return;
                }
                if (verifyView == null) {
                    verifyView = new SlideVerifyView(BaseVerifyView.this);
                    container.addView(verifyView);
                }
                verifyView.show(data, json.optString("extra"));
            }
        });
    }

    /** Sends the user's answer (the view's data) for checking. */
    public void submit(String answer) {
        FormBody body = new FormBody.Builder().add("sessionId", session).add("data", answer).build();
        send(new Request.Builder().url(serverUrl() + "captcha/check").post(body).build(), new Answer() {
            @Override
            void on(JSONObject json) {
                if (json.optInt("code", -1) == 0) {
                    JSONObject data = json.optJSONObject("data");
                    verifyView.showResult(true, json.optString("msg"));
                    finish(Captcha.STATE_OK, json.optString("msg"), data != null ? data.optString("responseId") : "");
                    dismiss();
                } else {
                    verifyView.showError(false, json.optString("msg"));
                    CaptchaManager.report(session, "", verifyView.getLevel(), "onCheckFailed", null);
                    refresh();
                }
            }
        });
    }

    private void send(Request request, Answer answer) {
        CLIENT.newCall(request).enqueue(answer);
    }

    private void finish(int status, String message, String result) {
        if (!finished && listener != null) {
            finished = true;
            listener.onFinish(status, message, result);
        }
    }

    private abstract class Answer implements Callback {
        abstract void on(JSONObject json);

        @Override
        public void onFailure(Call call, IOException e) {
            main.post(() -> finish(Captcha.STATE_FAILED, String.valueOf(e.getMessage()), ""));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            JSONObject json;
            try (Response r = response) {
                json = new JSONObject(r.body() != null ? r.body().string() : "");
            } catch (Exception e) {
                onFailure(call, new IOException(e.getMessage()));
                return;
            }
            main.post(() -> on(json));
        }
    }
}
