package com.android.gmacs.wvr;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dortefen.house.unify.App;
import com.dortefen.wblog.WLog;
import com.dortefen.wvrchat.command.WVROrderCommand;

import app.media.DeviceUtil;
import app.media.ThreadUtil;

/**
 * 用来监听App的前后台变化
 */
public class UIKitLifeCycleHelper implements LifecycleObserver {

    public static final int STATE_BACKGROUND = 1;

    public static final int STATE_FOREGROUND = 2;

    public static final int STATE_UNKNOWN = -1;

    public boolean registered = false;

    /**
     * Volatile because it is read from threads other than the one that receives lifecycle events.
     */
    public volatile int appState = STATE_UNKNOWN;

    private UIKitLifeCycleHelper() {
    }

    public static UIKitLifeCycleHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * These are process-wide events from ProcessLifecycleOwner, not the events of a single
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onAppBackground() {
        appState = STATE_BACKGROUND;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onAppForeground() {
        appState = STATE_FOREGROUND;
        // When the app comes back to the foreground, a still-valid pending order invite is shown
        // again.
        WVRCmdLogic.PendingOrder pendingOrder = WVRCmdLogic.getInstance().getCurrentInvite();
        if (null != pendingOrder && null != pendingOrder.order && pendingOrder.isValid()) {
            Context context = DeviceUtil.appContext;
            if (null == context) {
                WLog.e("WVRChat", WLog.WLOG_CATE_WRTC, "UIKitLifeCycleHelper start WVROrderInvitingActivity, but app context is null");
                return;
            }
            WVROrderCommand orderCommand = pendingOrder.order;
            Intent intent = new Intent(context, WVROrderInvitingActivity.class);
            // This flag is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("order_id", orderCommand.getOrderId());
            intent.putExtra("clientIndex", pendingOrder.clientIndex);
            context.startActivity(intent);
        }
    }

    public void start() {
        // The flag changes at once to block repeated calls, while the observer change is posted to
        // the UI thread, where lifecycle observers must be added and removed.
        if (registered) {
            return;
        }
        registered = true;
        ThreadUtil.runOnUiThread(() -> {
            registerObserver();
        });
    }

    public void stop() {
        if (!registered) {
            return;
        }
        registered = false;
        ThreadUtil.runOnUiThread(() -> {
            unregisterObserver();
        });
    }

    private void registerObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private void unregisterObserver() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    public boolean isForeground() {
        int state = appState;
        // Until the first lifecycle event arrives, the answer falls back to App.isForeground().
        if (state == STATE_UNKNOWN) {
            return App.isForeground();
        }
        return state == STATE_FOREGROUND;
    }

    /**
     * The instance is created on first access, when this holder class is initialised.
     */
    public static class InstanceHolder {
        public static final UIKitLifeCycleHelper INSTANCE = new UIKitLifeCycleHelper();

        public static UIKitLifeCycleHelper getInstance() {
            return INSTANCE;
        }
    }

}
