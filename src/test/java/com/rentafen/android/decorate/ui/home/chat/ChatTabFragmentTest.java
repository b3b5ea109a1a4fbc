package com.rentafen.android.decorate.ui.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.WechatBindStatusManager;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.rentafen.android.decorate.ui.home.profile.BindWechatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The chat tab's banner: the WeChat-bind tip while WeChat is not bound, else the notification tip while notifications are off. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabFragmentTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    /** The chat tab's banner, the tab shown. */
    private static View banner(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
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
        WechatBindStatusManager.getInstance().refreshBindStatus(null);
        ScreenHost.await(() -> !WechatBindStatusManager.getInstance().isBound());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View banner = banner(home);
        ScreenHost.await(() -> banner.findViewById(R.id.tv_bind_wechat) != null && ScreenHost.onScreen(banner.findViewById(R.id.tv_bind_wechat)));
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
        ScreenHost.await(() -> banner.findViewById(R.id.tv_open_notification) != null && ScreenHost.onScreen(banner.findViewById(R.id.tv_open_notification)));
        banner.findViewById(R.id.tv_open_notification).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
