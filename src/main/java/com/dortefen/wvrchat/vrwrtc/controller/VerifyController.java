/*
 * Runs a slider-captcha verification step. A server response is parsed into a session id and
 * serial, and the caller checks whether an error code calls for a captcha. showCaptcha then gets
 * the current activity inside a ThreadUtil task and shows the captcha only while that activity's
 * lifecycle is not destroyed. A passed challenge is sent with the session id and serial through
 * VerifyNetwork, and outcomes reach the caller through VerifyCallback, with 10001 used when no UI
 * is available.
 */
package com.dortefen.wvrchat.vrwrtc.controller;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dortefen.wvrchat.api.WVRCallback;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.lib.WVRChatClient;
import com.dortefen.wvrchat.network.VerifyNetwork;
import com.dortefen.wvrchat.util.ThreadUtil;
import com.dortefen.wvrchat.util.WvrLog;
import com.dortefen.xxzl.vcode.Captcha;
import com.dortefen.xxzl.vcode.CaptchaListener;

import org.json.JSONObject;

public class VerifyController {
    /**
     * Holds the pair read from the server JSON; serial is only passed back unchanged alongside the
     * captcha result.
     */
    public static class VerifySession {
        public final String sessionId;
        public final String serial;

        public VerifySession(String sessionId, String serial) {
            this.sessionId = sessionId;
            this.serial = serial;
        }

        @Override
        public String toString() {
            return "VerifySession{" +
                    "session_id='" + sessionId + '\'' +
                    ", seriald='" + serial + '\'' +
                    '}';
        }
    }

    /**
     * Returns null for empty content, malformed JSON or an absent or empty session_id. A missing
     * seriald becomes the empty string through optString, so {"session_id":"a"} yields sessionId
     * "a" and serial "".
     */
    public static VerifySession parseSession(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject data = new JSONObject(content);
                String sessionId = data.optString("session_id");
                String serial = data.optString("seriald");
                if (!TextUtils.isEmpty(sessionId)) {
                    return new VerifySession(sessionId, serial);
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    // 判断code是否可以显示滑块验证弹窗
    public static boolean isCaptchaCode(int code) {
        // Only these three codes qualify; any other code means the caller should not start a
        // captcha.
        return code == 5001 || code == 5002 || code == 5003;
    }

    public static boolean canShowCaptcha(VerifyController controller, LifecycleOwner owner) {
        // 判断生命周期 仅当前ui可用时才可以显示
        return controller.isOwnerAlive(owner);
    }

    /**
     * Every state except DESTROYED counts as alive, including INITIALIZED and CREATED, so a true
     * result does not mean the activity is on screen.
     */
    public final boolean isOwnerAlive(LifecycleOwner owner) {
        return owner != null && owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /**
     * session must be non-null because its id is logged before any other check; a null callback
     * makes every outcome silent.
     */
    public void showCaptcha(final VerifySession session,
                            final WVRChatClient.ActivityProvider provider,
                            final WVRCallCommand command,
                            final VerifyCallback callback) {
        if (provider == null) {
            WvrLog.e("current uiDelegate is null " + session.sessionId);
            if (callback != null) {
                callback.onFailure(10001, "current uiDelegate is null");
            }
            return;
        }

        WvrLog.i("show vCode !!! sessionId " + session.sessionId);

        // The activity is fetched inside the task, so the lifecycle check sees the state at the
        // moment the captcha is about to be shown.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final AppCompatActivity activity = provider.getActivity();
                // 校验ui状态
                if (!canShowCaptcha(VerifyController.this, activity)) {
                    WvrLog.e("verify getCaptcha， but ui is destroy");
                    if (callback != null) {
                        callback.onFailure(10001, "current ui is destroyed");
                    }
                    return;
                }

                Captcha.showCode(activity, session.sessionId, new CaptchaListener() {
                    @Override
                    public void onFinish(int status, final String message, final String result) {
                        WvrLog.i("vCode sdk verify finish，status（1:ok）" + status);
                        // Status 1 means the challenge passed; any other status, such as a cancel,
                        // is forwarded to the caller as the error code itself.
                        if (status == 1) {
                            // 提交验证结果到服务器
                            VerifyNetwork.verify(command, result, session.sessionId, session.serial, new WVRCallback() {
                                @Override
                                public void done(int code, String errorDesc) {
                                    if (callback != null) {
                                        // A server code of 0 is the only success; any other code
                                        // and its description go to onFailure unchanged.
                                        if (code == 0) {
                                            callback.onSuccess();
                                        } else {
                                            callback.onFailure(code, errorDesc);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onFailure(status, "code fail or cancel");
                            }
                        }
                    }
                });
            }
        });
    }

    public interface VerifyCallback {
        void onSuccess();

        void onFailure(int errorCode, String errorDesc);
    }
}
