package com.dortefen.wchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.gmacs.activity.WChatShopManageActivity;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.wchat.view.ToggleButton;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import app.http3.BackendHost;
import app.media.DeviceUtil;
import app.media.PrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page's notification switch: a tap turns it off with sound and vibration, and the
 * choice is kept for the next opening of the page. Its shop management opens the management page
 * with the token the IM demo server gives; its logout logs every client out and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the page starts the process-wide FPS overlay and its frame monitors, which
// the overlay's own test expects to start fresh.
@Config(instrumentedPackages = "com.dortefen.wchat.fragment")
public class SettingsFragmentTest {
    @Test
    public void notificationToggleIsPersisted() {
        // the page's FPS overlay asks for every frame
        ShadowChoreographer.setPaused(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceUtil.init(activity.getApplication());
        String key = ClientManager.getInstance().getUserId() + "|showNotification";

        ToggleButton toggle = open(activity).findViewById(R.id.tb_notification);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse((boolean) PrefsUtil.PrefsDelegate.getPref(key, true));
        assertFalse(((ToggleButton) toggle.getRootView().findViewById(R.id.tb_sound)).isEnabled());

        ToggleButton reopened = open(activity).findViewById(R.id.tb_notification);
        assertFalse(reopened.isChecked());
    }

    @Test
    public void fpsSwitchStaysOffWithoutTheOverlayPermission() {
        // Robolectric grants no overlay permission, as on a phone where the user never gave it.
        ShadowChoreographer.setPaused(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceUtil.init(activity.getApplication());

        ToggleButton fps = open(activity).findViewById(R.id.tb_fps_diagnose);
        assertFalse(fps.isChecked());
    }

    @Test
    public void shopManagementOpensThePageWithTheServersToken() throws Exception {
        BackendServer backend = ScreenHost.start();
        try {
            ShadowChoreographer.setPaused(true);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DeviceUtil.init(activity.getApplication());
            WChatClient.initClients(activity, Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
            open(activity);
            SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            WChatClient.at(0).getClientManager().loginAsync("m" + System.nanoTime(), 37, "dev", "token", null);
            ScreenHost.await(() -> fragment.userInfo != null);
            fragment.shopManagerText.performClick();
            // a collection while the token is asked must not lose the page's answer
            System.gc();

            ScreenHost.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertTrue(page.getStringExtra(WChatShopManageActivity.EXTRA_URL).contains("bizLineId=1&btoken=bt-1-"));
            WChatShopManageActivity screen = Robolectric.buildActivity(WChatShopManageActivity.class, page).setup().get();
            assertEquals(page.getStringExtra(WChatShopManageActivity.EXTRA_URL) + "&show_head=false",
                    shadowOf(screen.webView).getLastLoadedUrl());
        } finally {
            BackendHost.stop(backend);
        }
    }

    @Test
    public void logoutLogsEveryClientOutAndClosesThePage() throws Exception {
        ShadowChoreographer.setPaused(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TwoUsers.logIn("m" + System.nanoTime(), "o" + System.nanoTime());

        open(activity).findViewById(R.id.tv_logout).performClick();
        assertFalse(WChatClient.at(0).isLoggedIn());
        assertFalse(WChatClient.at(1).isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    private android.view.View open(FragmentActivity activity) {
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }
}
