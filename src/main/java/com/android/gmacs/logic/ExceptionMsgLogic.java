/*
 * Handles message send failures for one chat screen, tied to a lifecycle owner. One failure code
 * parks the message in a shared set and starts a single captcha round: request through
 * CaptchaCallback, display through CaptchaShowTask, result through CaptchaResultListener.
 * validateCaptcha then releases the set, or failPendingMessages marks its messages failed. Other
 * codes add a tip message, are ignored, or show a toast. Every change to the set is reported to
 * ResultCallback on the UI thread, and destroy drops the callback, the context and the set.
 */
package com.android.gmacs.logic;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.parse.message.Message;

import app.media.ThreadUtil;
import app.media.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 异常消息处理逻辑
 */
public class ExceptionMsgLogic implements LifecycleObserver {
    /**
     * Keeps to one captcha round at a time; later failures with the same code join the set
     * instead.
     */
    public boolean captchaInProgress = false;

    public WChatClient client;
    public final HashSet<Message> pendingMessages = new HashSet();
    public Context context;
    public ResultCallback callback;

    /**
     * With a null or already destroyed owner, client stays null and onSendFailed returns at once,
     * so the object does nothing.
     */
    public ExceptionMsgLogic(int wChatClientId, Activity activity, LifecycleOwner lifecycleOwner, ResultCallback callback) {
        if (lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            this.client = WChatClient.at(wChatClientId);
            this.context = activity;
            this.callback = callback;
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public void onSendFailed(int talkType, int errorCode, String errorMsg, Message message) {
        if (client == null) {
            return;
        }
        switch (errorCode) {
            case 40021:
                // 暂存失败消息并拉起验证码
                synchronized (pendingMessages) {
                    pendingMessages.add(message);
                    message.setMsgSendStatus(1);
                    // Reports the whole set, not only this message, as a copy; the size check
                    // never gives null here because a message was just added.
                    notifyCallback(false, pendingMessages.size() == 0 ? null : new ArrayList(pendingMessages));
                    // The flag is tested and set under the set's lock, so two failures arriving
                    // together start only one captcha.
                    if (!captchaInProgress) {
                        captchaInProgress = true;
                        requestCaptcha();
                    }
                }
                break;
            case 42001:
                // 以提示消息展示错误信息
                insertTipMessage(errorMsg, message);
                break;
            case 42032:
                // This code gets no tip and no toast.
                break;
            default:
                ToastUtil.showToastText(errorMsg);
        }
    }

    public final void notifyCallback(boolean result, final List<Message> messages) {
        // The callback is read when the posted task runs, so one cleared by reset in the meantime
        // is skipped.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result, messages);
                }
            }
        });
    }

    public final void insertTipMessage(final String errorMsg, final Message tipMessage) {
        IMTipMsg tipMsg = new IMTipMsg();
        tipMsg.mText = errorMsg;
        // The tip reuses the failed message's talk type, sender, receiver and refer, so it lands
        // in the same conversation.
        client.getMessageManager().insertLocalMessage(tipMessage.mTalkType, tipMessage.mSenderInfo, tipMessage.mReceiverInfo, tipMessage.getRefer(), tipMsg, true, true, true, null);
    }

    public final void requestCaptcha() {
        client.getBusinessManager().getCaptcha2(new CaptchaCallback(this));
    }

    public final void validateCaptcha(int level, String sessionId, String captcha) {
        client.getBusinessManager().validateCaptcha2(level, sessionId, captcha, new ClientManager.CallBack() {
            @Override
            public void done(int errorCode, String errorMsg) {
                if (errorCode == 0) {
                    List messages = null;
                    synchronized (pendingMessages) {
                        if (pendingMessages.size() != 0) {
                            // Copy and clear happen in one locked step, so a message added
                            // meanwhile goes either into this batch or into the next round.
                            messages = new ArrayList(pendingMessages);
                            pendingMessages.clear();
                        }
                    }
                    captchaInProgress = false;
                    if (messages != null) {
                        // After a passed captcha the released batch is reported with true.
                        notifyCallback(true, messages);
                    }
                } else {
                    // A failed validation ends the round the same way a refused captcha does.
                    failPendingMessages();
                    ToastUtil.showToastText(errorMsg);
                }
            }
        });
    }

    public final void failPendingMessages() {
        List messages = null;
        synchronized (pendingMessages) {
            if (pendingMessages.size() != 0) {
                Iterator iterator = pendingMessages.iterator();
                while (iterator.hasNext()) {
                    Message message = (Message) iterator.next();
                    // Each parked message moves from status 1, set when it was parked, to status 2
                    // before it leaves the set.
                    message.setMsgSendStatus(2);
                }
                messages = new ArrayList(pendingMessages);
                pendingMessages.clear();
            }
        }

        // Cleared even when the set was empty, so a later failure can start a new captcha.
        captchaInProgress = false;
        if (messages != null) {
            notifyCallback(false, messages);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Only ON_DESTROY acts; other events reach this ON_ANY handler and have no effect.
        if (event == Lifecycle.Event.ON_DESTROY) {
            reset();
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Messages dropped here get no status change and no callback; the client reference is kept.
     */
    public final void reset() {
        callback = null;
        context = null;
        synchronized (pendingMessages) {
            if (pendingMessages.size() != 0) {
                pendingMessages.clear();
            }
        }
    }

    public interface ResultCallback {
        /**
         * Gets true with the released batch after a passed captcha, and false with the current set
         * while waiting or with the failed batch.
         */
        void onResult(boolean isSendFailed, List<Message> messages);
    }
}
