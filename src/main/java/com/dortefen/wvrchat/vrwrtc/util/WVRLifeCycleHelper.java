/*
 * Observes lifecycle events as a single shared instance and records whether the app was last
 * paused or resumed. On each resume, unless startSuppressed is set, it calls tryStartLanneTec.
 * That method opens the VR chat screen in a new task only when a VR chat with a current command is
 * in progress. It also requires that this side is the receiver during statuses 0 and 1, or, in
 * later statuses, an order command whose call state still has a pending start.
 */
package com.dortefen.wvrchat.vrwrtc.util;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dortefen.wblog.WLog;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.lib.CallManager;
import com.dortefen.wvrchat.lib.WVRChatClient;
import com.dortefen.wvrchat.util.AppContextHolder;
import com.dortefen.wvrchat.util.WvrLog;
import com.dortefen.wvrchat.vrwrtc.model.CallState;

/**
 * 生命周期相关辅助类，封装各个生命周期
 */

public class WVRLifeCycleHelper implements LifecycleObserver {

    public static class SingletonHolder {
        public static final WVRLifeCycleHelper instance = new WVRLifeCycleHelper();
    }

    /**
     * Holds -1 until the first event, 1 after ON_PAUSE and 2 after ON_RESUME; volatile makes
     * writes from one thread visible to readers on others.
     */
    public volatile int lifecycleState = -1;
    /**
     * When true, resuming the app records state but does not try to open the chat screen.
     */
    public volatile boolean startSuppressed;

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onAppBackground() {
        WvrLog.log("LifecycleChecker onAppBackground");
        lifecycleState = 1;

        WLog.flush(); //日志文件写入永久存储
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onAppForeground() {
        WvrLog.log("LifecycleChecker onAppForeground");
        lifecycleState = 2;
        if (!startSuppressed) {
            tryStartLanneTec();
        }
    }

    /**
     * Returns true only when the activity was started, so callers can tell whether the jump
     * happened.
     */
    public boolean tryStartLanneTec() {
        Context context = AppContextHolder.appContext;
        WVRCallCommand command =
                WVRManager.getInstance().getCurrentCommand();
        boolean shouldJump = false;
        if (context != null
                && WVRManager.getInstance().isVRChatting()
                && command != null) {
            int currentStatus =
                    WVRManager.getInstance().getCurrentStatus();
            if (currentStatus == 0
                    || currentStatus == 1) {
                shouldJump = !command.isInitiator();
            } else {
                CallState state = CallManager.getInstance().getCallState();
                // pendingStart is cleared before launching, so a later resume does not open the
                // screen a second time for the same call.
                if (command.isOrder() && state.pendingStart) {
                    state.pendingStart = false;
                    shouldJump = true; // 切到VR聊天
                    WvrLog.log("lazy start LanneTec Activity");
                }
            }
        }

        if (shouldJump) {
            Intent chatIntent = WVRChatClient.getReceiveCallLanneTecIntent(context, null);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chatIntent);
        }

        return shouldJump;
    }
}
