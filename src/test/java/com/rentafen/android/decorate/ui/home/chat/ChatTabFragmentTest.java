package com.rentafen.android.decorate.ui.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.WechatBindStatusManager;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.rentafen.android.decorate.ui.home.profile.BindWechatActivity;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** The chat tab's banner: the WeChat-bind tip while WeChat is not bound, else the notification tip while notifications are off. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabFragmentTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Before
    public void imClients() {
        // The IM clients, which the app's start makes before home opens.
        WChatClient.initClients(RuntimeEnvironment.getApplication(), List.of(new SDKOptions("app"), new SDKOptions("app")));
    }

    private static View banner(HomeActivity home) {
        return ScreenHost.fragment(home, ChatTabFragment.class).requireView().findViewById(R.id.ll_conversation_hiddenview);
    }

    @Test
    public void anUnboundBrokerIsOfferedTheWeChatBind() throws Exception {
        HttpURLConnection unbind = (HttpURLConnection) new URL(host.backend.baseUrl() + "/jiazhuang/v1/wechat/unbind").openConnection();
        unbind.setDoOutput(true);
        try (OutputStream out = unbind.getOutputStream()) {
            out.write(new byte[0]);
        }
        assertEquals(200, unbind.getResponseCode());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View banner = banner(home);
        ScreenHost.await(() -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.tv_bind_wechat) != null);
        banner.findViewById(R.id.tv_bind_wechat).performClick();
        assertEquals(BindWechatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        banner.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aBoundBrokerWithNotificationsOffIsOfferedTheirSettings() throws Exception {
        WechatBindStatusManager.getInstance().refreshBindStatus(null);
        ScreenHost.await(() -> WechatBindStatusManager.getInstance().isBound());
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View banner = banner(home);
        ScreenHost.await(() -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.tv_open_notification) != null);
        banner.findViewById(R.id.tv_open_notification).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
