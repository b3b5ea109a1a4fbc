package com.dortefen.wchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.wchat.activity.DecoWebViewActivity;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http3.BackendHost;
import app.media.DeviceUtil;

/** The talk settings' top switch sticks the talk to the top of the talk list in the IM core; its report cell opens the report page the backend makes. */
@RunWith(RobolectricTestRunner.class)
public class TalkSettingsDelegateTest {
    @Test
    public void topSwitchSticksTheTalk() throws InterruptedException {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        String friend = "f" + System.nanoTime();
        client.getClientManager().loginAsync("me" + System.nanoTime(), 37, "dev", "token", null);
        client.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("您好", ""), "",
                new Message.MessageUserInfo(friend, 37), null, null);
        for (int i = 0; i < 200 && talk(client, friend) == null; i++) {
            idle();
        }
        assertFalse(talk(client, friend).isStickPost());

        Activity activity = Robolectric.setupActivity(Activity.class);
        TalkSettingsDelegate cell = new TalkSettingsDelegate(0, new FrameLayout(activity));
        cell.bindUser(new Contact(friend, 37));
        cell.stickPostToggle.performClick();

        for (int i = 0; i < 200 && !talk(client, friend).isStickPost(); i++) {
            idle();
        }
        assertTrue(talk(client, friend).isStickPost());
    }

    @Test
    public void reportOpensTheBackendsReportPage() throws Exception {
        BackendServer backend = ScreenHost.start();
        try {
            DeviceUtil.init(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.setupActivity(FragmentActivity.class);
            TalkSettingsDelegate cell = new TalkSettingsDelegate(0, new FrameLayout(activity));
            cell.bindUser(new Contact("u7", 37));
            cell.accusationView.performClick();

            MainLooperWait.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(DecoWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(backend.baseUrl() + "/report?id=u7", page.getStringExtra(DecoWebViewActivity.EXTRA_URL));
        } finally {
            BackendHost.stop(backend);
        }
    }

    private static Talk talk(WChatClient client, String otherId) throws InterruptedException {
        final List<Talk> out = new ArrayList<>();
        final boolean[] done = {false};
        client.getRecentTalkManager().getTalkByIdAsync(otherId, 37, (code, msg, talk) -> { out.add(talk); done[0] = true; });
        for (int i = 0; i < 200 && !done[0]; i++) {
            idle();
        }
        return out.isEmpty() ? null : out.get(0);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
