package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;

import app.media.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The chat screen's settings button opens the talk settings, which show the group's members. */
@RunWith(RobolectricTestRunner.class)
public class WChatTalkDetailActivityTest {

    @Test
    public void talkSettingsOfAGroupShowItsMemberCount() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync("owner", 37, "dev", "token", null);
        final List<Object[]> created = new ArrayList<>();
        client.getGroupManager().createGroup("装修群", "", 0, 0, "", "", Collections.emptyList(),
                (code, msg, id, source) -> created.add(new Object[]{id, source}));
        for (int i = 0; i < 200 && created.isEmpty(); i++) {
            idle();
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WChatTalkDetailActivity.class)
                .putExtra("userId", (String) created.get(0)[0]).putExtra("userSource", (int) created.get(0)[1]);
        Activity activity = Robolectric.buildActivity(WChatTalkDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !String.valueOf(activity.getTitle()).startsWith("聊天信息"); i++) {
            idle();
        }
        assertEquals("聊天信息(1)", String.valueOf(activity.getTitle()));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
