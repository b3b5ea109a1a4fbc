package com.rentafen.android.decorate.wchat.activity;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.server.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.media.DeviceUtil;

/** The app's chat screen, on the IM service on localhost: a customer's reply sent by the service's second client shows in the open chat. */
@RunWith(RobolectricTestRunner.class)
public class WChatActivityTest {
    private ImServer server;

    @After
    public void tearDown() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("gmacs.server");
    }

    @Test
    public void replyOfTheSecondClientShowsInTheOpenChat() throws Exception {
        server = ImServer.start(0);
        System.setProperty("gmacs.server", server.url());
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        String broker = "b" + System.nanoTime();
        String customer = "c" + System.nanoTime();
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync(broker, 37, broker + "#dev", "token", null);
        await(() -> client.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", customer)
                .putExtra("userSource", 37);
        WChatActivity activity = Robolectric.buildActivity(WChatActivity.class, intent).setup().get();
        ImServer.main(new String[]{"send", customer, "37", broker, "37", "明天上午量房可以吗"});

        await(() -> activity.chatViewModel.getCount() == 1
                && "明天上午量房可以吗".equals(activity.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText()));
        assertFalse(activity.chatViewModel.getItem(0).getMessage().isSentBySelf);
    }
}
