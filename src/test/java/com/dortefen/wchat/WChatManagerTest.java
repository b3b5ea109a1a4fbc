package com.dortefen.wchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;
import com.dortefen.house.unify.App;
import com.dortefen.wchat.activity.QueryUserOnlineInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.media.DeviceUtil;
import app.media.PrefsUtil;

import java.time.Duration;

/**
 * The IM bootstrap logs the saved broker in at start; a customer's message is notified; when the
 * same account logs in on another device, the IM service kicks this one out: every client logs out
 * and the top screen shows why.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (one more instrumented package, of plain reply beans): the bootstrap sets
// process-wide state (its IM listeners, the VR page) that the other IM and VR tests do not expect.
@Config(instrumentedPackages = "com.dortefen.wchat.response")
public class WChatManagerTest {
    @Test
    public void savedLoginIsRestoredMessagesAreNotifiedAndAKickOutShowsTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        App.onAttachBaseContext(new App.DefaultProperties(app));
        DeviceUtil.init(app);
        String broker = "broker" + System.nanoTime();
        PrefsUtil.FunctionConfigPrefs.putPref("login_info_once",
                JSON.toJSONString(new LoginInfo(broker, 37, "phone#1", "im-token", "ticket")));

        WChatManager.getInstance().init(app);
        WChatClient client = WChatClient.at(0);
        MainLooperWait.await(() -> client.isLoggedIn() && broker.equals(client.getUserId()));
        assertEquals("im-token", client.getIMToken());

        // a customer writes: the bootstrap's receive listener posts the chat notification
        WChatClient other = WChatClient.at(1);
        other.getClientManager().loginAsync("customer" + System.nanoTime(), 37, "c#1", "token", null);
        MainLooperWait.await(other::isLoggedIn);
        other.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("在吗", ""), "",
                new Message.MessageUserInfo(broker, 37), null, null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // the notifier waits 50 ms (the host's clock) to merge a burst of one talk's messages
        MainLooperWait.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return shadowOf(notifications).getAllNotifications().size() == 1;
        });
        assertEquals("在吗", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());

        QueryUserOnlineInfoActivity screen = Robolectric.setupActivity(QueryUserOnlineInfoActivity.class);
        WChatClient.at(1).getClientManager().loginAsync(broker, 37, "tablet#2", "im-token", null);
        MainLooperWait.await(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(com.android.gmacs.R.id.message);
        assertEquals("您的账号在另一设备登录，您被迫下线。", message.getText().toString());
        assertFalse(client.isLoggedIn());
        ViewGroup content = (ViewGroup) message.getParent();
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
