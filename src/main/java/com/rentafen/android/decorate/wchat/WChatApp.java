/*
 * Sets up the app at start. The map SDK, screen utilities, push, event bus, chat logic, emoji
 * loading and an update request run only in the main UI process, while the foreground/background
 * monitor is registered in every process. The update request posts a UserInfo2 event and sets
 * sNewVersionDetected when the server's version code is above VERSION_CODE and is not the ignored
 * one. On return to the foreground, the app cancels the notification for the current call and
 * places the call again when its status is 7.
 */
package com.rentafen.android.decorate.wchat;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.android.gmacs.GmacsEventBusIndex;
import com.android.gmacs.emoji.EmojiLoader;
import com.android.gmacs.emoji.EmojiManager;
import com.android.gmacs.event.ChatIdEvent;
import com.android.gmacs.utils.ScreenUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.utils.Prefs;
import com.rentafen.android.decorate.wchat.helper.AppLifecycleMonitor;
import com.rentafen.android.decorate.wchat.helper.RequestEngine;
import com.rentafen.android.decorate.wchat.model.UserInfo2;
import com.rentafen.android.decorate.wchat.model2.GroupInfo;
import com.baidu.mapapi.SDKInitializer;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.android.wrtckit.call.CallManager;
import com.dortefen.android.wrtckit.command.CallCommand;
import com.dortefen.android.wrtckit.model.CallSession;
import com.dortefen.android.wrtckit.util.AppUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WChatApp extends Application {

    /**
     * Set to true by the update callback once a qualifying version is found; nothing here resets
     * it.
     */
    public static boolean sNewVersionDetected = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs once in each process of the app, so this check keeps the
        // UI-only setup out of any other process.
        if (isUIProcess()) {
            ScreenUtils.initialize(this);
            SDKInitializer.initialize(this);

            PushManager.create(this).init();

            // The event bus is built with the GmacsEventBusIndex subscriber index.
            EventBus.ajN()
                    .cL(true)
                    .addIndex(new GmacsEventBusIndex())
                    .ajU();
            EventBus.ajM().ck(this);

            WChatAppLogic.getInstance().init(this);

            EmojiManager.getInstance().setEmojiLoader(new EmojiLoader(this));

            // 尝试申请是否有新版本
            RequestEngine.getInstance().requestAppUpdate(new RequestEngine.UpdateCallback() {
                @Override
                public void onResult(int status, String errorMsg, GroupInfo entity) {
                    // A status of -1 or a null entity means there is no usable answer, and nothing
                    // is posted.
                    if (status != -1 && entity != null) {
                        long newVersion = StringUtil.parseLong(entity.createTime);
                        long currentVersion = BuildConfig.VERSION_CODE;
                        // With VERSION_CODE 1006 and a server code of 1007, the event is posted
                        // unless the stored ignored version is also 1007; the default "0" does not
                        // block it.
                        long ignoredVersion = StringUtil.parseLong((String) Prefs.get("ignoredUpdateVersion", "0"));
                        if (currentVersion < newVersion && ignoredVersion != newVersion) {
                            EventBus.ajM().cp(new UserInfo2(entity.chatId, entity.createTime, entity.notice, entity.avatar));
                            sNewVersionDetected = true;
                        }
                    }
                }
            });
        }

        // Registered outside the UI-process check, so this runs in every process.
        AppLifecycleMonitor.register(this, new AppLifecycleMonitor.Callback() {
            @Override
            public void onForeground() {
                GLog.d("[WCHAT]", "app进入前台");
                CallSession callSession = CallManager.getInstance().getCurrentCall();
                if (callSession != null) {
                    CallCommand command = callSession.callCommand;
                    // The id is the hash of the sender and receiver ids and sources joined as a
                    // string, so the same call maps to the same notification id.
                    int notificationId = (command.senderId + command.senderSource + command.toId + command.toSource).hashCode();
                    // 清除通知条
                    NotificationManager notificationManager = (NotificationManager) AppUtil.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);

                    // Picks the logged-in client that matches the call's recipient, so that
                    // client's token and device id are used to place the call.
                    int clientIndex = findClientIndex(command.toId, command.toSource);
                    if (CallManager.getInstance().getCurrentCall().status == 7) {
                        CallManager.getInstance().placeCall(WChatClient.at(clientIndex).getIMToken(), WChatClient.at(clientIndex).getDeviceId(), ScreenUtils.appContext, callSession.callCommand);
                    }
                }
            }

            @Override
            public void onBackground() {
                GLog.d("[WCHAT]", "app进入后台");
            }

            private int findClientIndex(String userId, int userSource) {
                for (int i = 0; i < WChatClient.getClients().size(); ++i) {
                    if (TextUtils.equals(userId, WChatClient.at(i).getUserId())
                            && userSource == WChatClient.at(i).getSource()) {
                        return i;
                    }
                }
                // Falls back to the first client when no user id and source pair matches.
                return 0;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ChatIdEvent event) {
        // Shows the event's chat id as a toast, delivered on the main thread.
        ToastUtils2.showToast(event.getChatId());
    }

    /**
     * Finds the current pid among the running processes and compares its name with the package
     * name. Returns false when the service or the process list is null; a pid that is not found
     * leaves the name empty, which also gives false.
     */
    private boolean isUIProcess() {
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager =  (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo process : list) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
                return processName.equals(getPackageName());
            }
        }
        return false;
    }
}
