package com.rentafen.android.decorate.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.gmacs.core.ClientManager;
import com.dortefen.loginsdk.activity.account.AccountLoginTest;
import com.common.gmacs.core.TwoUsers;
import com.rentafen.android.decorate.Passport;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.Host;
import com.rentafen.android.decorate.ui.AboutUsActivity;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.http3.BackendHost;
import passport.PassportStandIn;
import app.media.ChatIntentFactory;
import app.util.DeviceInfo;

/**
 * In a debuggable build, a long press on About us' icon opens the dev settings, which show the
 * backend host and the IM user the app uses; their buttons switch the environment and open a chat. Its own sandbox: the app reads the debuggable flag once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rentafen.android.decorate.dev")
public class DevSettingsTriggerTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    /** What the dev settings read: the host, the device's facts and the IM, logged in as after the login. */
    private void logIn() throws Exception {
        // the dev settings hold the IM settings page, whose FPS overlay asks for every frame
        ShadowChoreographer.setPaused(true);
        backend = ScreenHost.start();
        DeviceInfo.init(RuntimeEnvironment.getApplication(), "a-ajlz");
        TwoUsers.logIn("10001", "90001");
    }

    @Test
    public void aLongPressOnAboutUsOpensTheDevSettings() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        logIn();
        DevSettingsTrigger.INSTANCE.init();
        // About us is reached from the profile, after the login: the IM is logged in
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(about.findViewById(R.id.about_us_icon).performLongClick());
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(DevSettingsActivity.class.getName(), open.getComponent().getClassName());

        DevSettingsActivity settings = Robolectric.buildActivity(DevSettingsActivity.class, open).setup().get();
        assertTrue(((TextView) settings.findViewById(R.id.tv_host)).getText().toString().endsWith(Host.INSTANCE.toString()));
        assertTrue(((TextView) settings.findViewById(R.id.tv_wchat_id)).getText().toString().endsWith("10001"));
    }

    @Test
    public void theTypedIdAndSourceOpenTheirChat() throws Exception {
        logIn();
        DevSettingsActivity settings = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.chat_id)).setText("90001");
        ((EditText) settings.findViewById(R.id.source)).setText("37");
        Button open = settings.findViewById(R.id.create_chat);
        assertEquals("打开聊天", open.getText().toString());
        open.performClick();
        Intent chat = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChatIntentFactory.getChatClassName(), chat.getComponent().getClassName());
        assertEquals("90001", chat.getStringExtra("userId"));
        assertEquals(37, chat.getIntExtra("userSource", 0));
    }

    @Test
    public void theIntegrationButtonSwitchesTheHostAndTheImAndLogsOut() throws Exception {
        // the backend stand-in is the app's host setting, so nothing reaches the host the button picks
        logIn();
        // the login SDK on the passport stand-in, and the app's Passport (RealApp holds it)
        PassportStandIn passport = AccountLoginTest.startSdk();
        new Passport(RuntimeEnvironment.getApplication());
        DevSettingsActivity settings = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        Button integrate = settings.findViewById(R.id.btn_integrate);
        assertEquals("集成环境", integrate.getText().toString());
        integrate.performClick();
        assertEquals(Host.BETA, Host.INSTANCE.getId());
        assertEquals(4, ClientManager.getInstance().getServerEnvi());
        assertNotNull("the login page opens", shadowOf(settings).getNextStartedActivity());
        assertTrue(settings.isFinishing());
        Host.INSTANCE.setId(Host.PRODUCT);
        System.clearProperty("loginsdk.passport.url");
        passport.stop();
    }
}
