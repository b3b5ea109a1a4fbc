/*
 * Customizes system notifications for one chat client. At construction it registers as an
 * unread-total listener and then caches each reported total. handleNotification passes a message
 * on only if the user's notification setting is on. buildNotification resets the notification
 * defaults to the user's vibration and sound settings and, on Xiaomi devices, sets the badge count
 * from the cached total.
 */
package app.wchat;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.chat2.ChatNotifier;
import app.talk.GroupPreviewHelper;
import app.media.PrefsUtil;
import db.TalkListeners.UnReadTotalListener;
import db.TalkViewModel;

/**
 * 系统通知栏
 */
public class WChatNotificationHandler extends ChatNotifier implements UnReadTotalListener {

    /**
     * Registration happens here, so unreadTotal starts following the unread count as soon as the
     * handler exists. It stays 0 until the first callback arrives.
     */
    public WChatNotificationHandler(int client, Context context) {
        super(client, context);
        TalkViewModel.getInstance(WChatClient.at(client), GroupPreviewHelper.SYSTEM_TALK_TYPES)
                .addUnReadTotalListener(this);
    }

    @Override
    public Notification buildNotification(Notification n) {

        if (n == null) {
            return null;
        }

        // The defaults are cleared first, so only the enabled settings are added back. For
        // example, with sound off and vibration on, only DEFAULT_VIBRATE is set.
        n.defaults = 0;

        // The key is per user (user id + '|' + the key), and it defaults to true when the setting
        // was never saved.
        if ((boolean) PrefsUtil.PrefsDelegate.getPref(
                WChatClient.at(baseId).getUserId() + '|' + WChatConstants.KEY_OPEN_VIBRATION, true)) {
            n.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if ((boolean) PrefsUtil.PrefsDelegate.getPref(
                WChatClient.at(baseId).getUserId() + '|' + WChatConstants.KEY_OPEN_SOUND, true)) {
            n.defaults |= Notification.DEFAULT_SOUND;
        }

        addXiaomiBadge(n);

        return n;
    }

    @Override
    public void handleNotification(Message message) {
        // 设置中是否开启了通知
        if ((boolean) PrefsUtil.PrefsDelegate.getPref(
                WChatClient.at(baseId).getUserId() + '|' + WChatConstants.KEY_SHOW_NOTIFICATION, true)) {
            // When the setting is off, the message is dropped and the parent class never sees it.
            super.handleNotification(message);
        }
    }

    /**
     * Written by onUnReadTotal and read by addXiaomiBadge, possibly from different callers. It has
     * no synchronization.
     */
    public int unreadTotal;

    /**
     * 在小米设备上通过反射设置角标数量
     *
     * @param n
     */
    public final void addXiaomiBadge(Notification n) {
        // Other manufacturers are skipped. Any reflection failure is swallowed, so buildNotification still
        // returns the notification without a badge count.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                // The field is looked up on the notification's runtime class. If the device's
                // Notification class lacks extraNotification or setMessageCount, the catch below
                // skips the badge.
                Field field = n.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(n);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                // For example, with unreadTotal 4 the badge shows 5.
                method.invoke(extraNotification, unreadTotal + 1);//总数量+1是为了显示本条
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onUnReadTotal(int totalUnRead) {
        // Only caches the total. The badge changes the next time a notification is built.
        unreadTotal = totalUnRead;
    }
}
