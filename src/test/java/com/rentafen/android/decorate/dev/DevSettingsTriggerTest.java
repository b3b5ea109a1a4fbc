package com.rentafen.android.decorate.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import com.common.gmacs.core.TwoUsers;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.Host;
import com.rentafen.android.decorate.ui.AboutUsActivity;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.http3.BackendHost;
import app.util.DeviceInfo;

/**
 * In a debuggable build, a long press on About us' icon opens the dev settings, which show the
 * backend host and the IM user the app uses. Its own sandbox: the app reads the debuggable flag once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rentafen.android.decorate.dev")
public class DevSettingsTriggerTest {

    @Test
    public void aLongPressOnAboutUsOpensTheDevSettings() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // the dev settings hold the IM settings page, whose FPS overlay asks for every frame
        ShadowChoreographer.setPaused(true);
        BackendHost.stop(ScreenHost.start());
        DeviceInfo.init(RuntimeEnvironment.getApplication(), "a-ajlz");
        DevSettingsTrigger.INSTANCE.init();
        // About us is reached from the profile, after the login: the IM is logged in
        TwoUsers.logIn("10001", "90001");

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(about.findViewById(R.id.about_us_icon).performLongClick());
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(DevSettingsActivity.class.getName(), open.getComponent().getClassName());

        DevSettingsActivity settings = Robolectric.buildActivity(DevSettingsActivity.class, open).setup().get();
        assertTrue(((TextView) settings.findViewById(R.id.tv_host)).getText().toString().endsWith(Host.INSTANCE.toString()));
        assertTrue(((TextView) settings.findViewById(R.id.tv_wchat_id)).getText().toString().endsWith("10001"));
    }
}
