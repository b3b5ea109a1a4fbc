/*
 * Tracks whether the account is bound to WeChat. refreshBindStatus queries the server, publishes
 * the result as LiveData and caches it in SpCache. It then notifies an optional callback, an
 * EventBus BindStatusEvent and the registered listeners, in that order. isBound and the red-dot
 * and tips checks read only the cached value, so they show the last successful query and are false
 * until one succeeds. The daily bind tip is limited by a stored timestamp compared by calendar
 * day.
 */
package com.rentafen.android.decorate.common.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import api.AccountApi;

import com.dortefen.house.unify.App;
import com.dortefen.wblog.WLog;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.http3.ApiCall;

import app.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

import app.util.PrefKeys;
import app.util.SpCache;

public class WechatBindStatusManager extends LiveData<Boolean> {

    public static final String TAG = "WechatManager";

    public static final String BIND_STATUS_KEY = "wechat_bind_status";

    public static final String TIPS_TIME_KEY = "show_enable_bind_wechat_tips_time";

    public static WechatBindStatusManager INSTANCE;

    public List<BindStatusListener> listeners = new ArrayList<>();

    /**
     * Construction starts a server query at once, so the first getInstance call triggers a network
     * request with no callback.
     */
    private WechatBindStatusManager() {
        refreshBindStatus(null);
    }

    /**
     * Lazily creates the single instance, locking on the class only while INSTANCE is still null.
     */
    public static WechatBindStatusManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WechatBindStatusManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WechatBindStatusManager();
                }
            }
        }

        return INSTANCE;
    }

    public String getBindStatusText() {
        return isBound() ? "已绑定" : "抓住每个获客机会";
    }

    public boolean isBound() {
        return SpCache.getInstance(App.getContext())
                .getBoolean(BIND_STATUS_KEY, false);
    }

    /**
     * 是否已经在今天显示过提示
     */
    public final boolean isTipsShownToday() {
        // Compares the year and day-of-year of now with those of the stored tip time, in the
        // default time zone. With no stored time the key falls back to 0L, which does not match
        // today's date. Example: a tip shown at 23:50 and a check at 00:10 give different
        // day-of-year values, so tips are due again.
        Calendar current = Calendar.getInstance();
        int yearNow = current.get(Calendar.YEAR);
        int dayNow = current.get(Calendar.DAY_OF_YEAR);
        current.setTimeInMillis(SpCache.getInstance(App.getContext()).getLong(TIPS_TIME_KEY, 0L));
        int yearTip = current.get(Calendar.YEAR);
        int dayTip = current.get(Calendar.DAY_OF_YEAR);
        return yearNow == yearTip && dayNow == dayTip;
    }

    /**
     * 标记提示已显示过
     */
    public void markTipsShown() {
        SpCache.getInstance(App.getContext()).putLong(TIPS_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * 是否应该显示小红点
     */
    public boolean shouldShowRedDot() {
        // The red dot shows only while the account is unbound and the keyHasShowWechatRedDot flag
        // has not been set to true.
        return !isBound() && !SpCache.getInstance(App.getContext()).getBoolean(PrefKeys.keyHasShowWechatRedDot, false);
    }

    /**
     * 是否应该显示绑定提示
     */
    public boolean shouldShowBindTips() {
        return !isTipsShownToday() && !isBound();
    }

    public void refreshBindStatus(Consumer<Boolean> callback) {
        ApiCall.create(AccountApi.class, userApi -> userApi.queryBindStatus())
                .execute(new SimpleSubscriber<Boolean>() {

                    @Override
                    public void onNext(Boolean isBound) {
                        // postValue works from any thread, and LiveData hands the latest value to
                        // observers on the main thread.
                        postValue(isBound);

                        SpCache.getInstance(App.getContext()).putBoolean(BIND_STATUS_KEY, isBound);

                        if (callback != null) {
                            try {//防止因为在外部对他执行的操作 导致这里的捕获失败
                                callback.accept(isBound);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new BindStatusEvent());
                        // Iterates over a copy so a listener can add or remove listeners during
                        // its callback without breaking the loop.
                        for (BindStatusListener listener : new ArrayList<>(listeners)) {
                            listener.onStatusChanged(isBound);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The cached status, LiveData, callback and
                        // listeners are left as they were, so the callback does not run on error.
                        WLog.d(TAG, e.getMessage());
                    }
                });
    }

    /**
     * Listeners stay registered until removeListener is called. Duplicates are kept, and each copy
     * is notified.
     */
    public void addListener(@NonNull BindStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull BindStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Event with no payload; subscribers read isBound or the LiveData to get the value.
     */
    public static class BindStatusEvent {

    }

    public interface BindStatusListener {

        void onStatusChanged(boolean isBound);
    }
}
