/*
 * Runs the chat-related setup of WChatApp as one static call: map SDK, screen utilities, push,
 * chat logic and emoji loading, then the same foreground/background monitor. It has no process
 * check, event bus setup or update request, so the caller decides which process runs it.
 */
package com.rentafen.android.decorate.wchat;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.gmacs.emoji.EmojiLoader;
import com.android.gmacs.emoji.EmojiManager;
import com.android.gmacs.utils.ScreenUtils;
import com.rentafen.android.decorate.wchat.helper.AppLifecycleMonitor;
import com.baidu.mapapi.SDKInitializer;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.android.wrtckit.call.CallManager;
import com.dortefen.android.wrtckit.command.CallCommand;
import com.dortefen.android.wrtckit.model.CallSession;
import com.dortefen.android.wrtckit.util.AppUtil;

public class WChatInitializer {
    public static void initComponents(Application app) {

            // The order here puts SDKInitializer before ScreenUtils, the reverse of WChatApp.
            SDKInitializer.initialize(app);
            ScreenUtils.initialize(app);
            PushManager.create(app).init();

        WChatAppLogic.getInstance().init(app);

        EmojiManager.getInstance().setEmojiLoader(new EmojiLoader(app));

        // This callback repeats WChatApp's line for line, so a change to one is not picked up by
        // the other.
        AppLifecycleMonitor.register(app, new AppLifecycleMonitor.Callback() {
            @Override
            public void onForeground() {
                GLog.d("[WCHAT]", "app进入前台");
                CallSession callSession = CallManager.getInstance().getCurrentCall();
                if (callSession != null) {
                    CallCommand command = callSession.callCommand;
                    // Same notification id as WChatApp computes: the hash of the sender and
                    // receiver ids and sources joined as a string.
                    int notificationId = (command.senderId + command.senderSource + command.toId + command.toSource).hashCode();
                    // 清除通知条
                    NotificationManager notificationManager = (NotificationManager) AppUtil.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);

                    int clientIndex = findClientIndex(command.toId, command.toSource);
                    // Re-reads the current call from CallManager instead of using callSession, and
                    // places it only when its status is 7.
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
                // When no client matches, this falls back to index 0.
                return 0;
            }
        });
    }
}
