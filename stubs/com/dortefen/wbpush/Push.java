package com.dortefen.wbpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dortefen.wbpush.parameter.bean.UserInfo;
import com.dortefen.wbpush.supplier.IPushSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the closed push SDK (wbpush): it starts the configured suppliers, hands out a
 * device id kept per install, keeps the bound user(s) and alias, and tells its listeners. No push
 * server is reached, so no message arrives by itself.
 */
public final class Push {
    private static final Push INSTANCE = new Push();
    private final List<WPushListener> listeners = new CopyOnWriteArrayList<>();
    private PushConfig config;
    private Context context;
    private String deviceId;
    private String alias;
    private List<String> users = Collections.emptyList();

    private Push() {
    }

    public static Push getInstance() {
        return INSTANCE;
    }

    public void addPushListener(WPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void initPush(Context context, PushConfig pushConfig) {
        this.context = context.getApplicationContext();
        this.config = pushConfig;
        PLog.enabled = pushConfig.enableLog;
        SharedPreferences prefs = this.context.getSharedPreferences("wbpush", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        for (IPushSupplier supplier : pushConfig.suppliers) {
            supplier.initPush(this.context, pushConfig);
            supplier.onGetDeviceID(this.context, pushConfig);
        }
        for (WPushListener listener : listeners) {
            listener.onDeviceIDAvailable(deviceId);
        }
    }

    public void connectService(Activity activity) {
        if (config == null) {
            PLog.e("Push", "connectService before initPush");
            return;
        }
        for (IPushSupplier supplier : config.suppliers) {
            supplier.onConnectService(activity);
        }
    }

    /** True when one of the suppliers takes the launch intent as its notification click. */
    public boolean onIntentArrived(Activity activity, Intent intent) {
        if (config == null) {
            return false;
        }
        for (IPushSupplier supplier : config.suppliers) {
            if (supplier.onIntentArrived(activity, intent)) {
                return true;
            }
        }
        return false;
    }

    /** An empty user id unbinds. */
    public synchronized void bindUser(String userId) {
        users = userId == null || userId.isEmpty() ? Collections.<String>emptyList()
                : Collections.singletonList(userId);
        PLog.d("Push", "bindUser " + users);
    }

    public synchronized void bindUserList(List<UserInfo> userInfos) {
        users = new ArrayList<>();
        if (userInfos != null) {
            for (UserInfo userInfo : userInfos) {
                users.add(userInfo.userId);
            }
        }
        PLog.d("Push", "bindUserList " + users);
    }

    public synchronized void bindAlias(String value) {
        alias = value;
    }

    public synchronized List<String> getBoundUsers() {
        return users;
    }

    public synchronized String getAlias() {
        return alias;
    }

    public void reportPassThroughMessageClicked(PushMessage message) {
        PLog.d("Push", "clicked " + message);
    }

    /** A pass-through message as the SDK hands it to the app. */
    public static class PushMessage {
        public String user;
        public String source;
        public String messageContent;

        @Override
        public String toString() {
            return "PushMessage{user=" + user + ", source=" + source + ", messageContent=" + messageContent + "}";
        }
    }

    public interface WPushListener {
        void onDeviceIDAvailable(String deviceId);

        void onMessageArrived(PushMessage pushMessage);

        void onNotificationClicked(PushMessage pushMessage);

        void onNotificationStatus(int status);

        void onError(int errorCode, String errorMsg);

        void onRequiredPermissions(String[] permissions);
    }
}
