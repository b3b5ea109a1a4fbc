package com.rentafen.android.decorate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.dortefen.wchat.activity.DecoWebViewActivity;
import com.rentafen.android.decorate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http3.BackendHost;

/** The profile's settings: the agreement pages, about us with its agreements, and the permissions' states. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void opensTheAgreementsAboutUsAndThePermissions() throws Exception {
        // what the Application sets up (the version row reads the package through the privacy API)
        BackendHost.stop(ScreenHost.start());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.service_policy).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(DecoWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.decorapp.example/richcontent/agreement?id=126", page.getStringExtra("extra_url"));

        settings.findViewById(R.id.about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // titled in the entry's words, under no window action bar
        assertEquals("关于我们", ((TextView) aboutUs.findViewById(R.id.center_text)).getText().toString());
        assertNull(aboutUs.getSupportActionBar());
        aboutUs.findViewById(R.id.tv_agreement_2).performClick();
        assertEquals("https://agreements.example/richcontent/agreement?id=67",
                shadowOf(aboutUs).getNextStartedActivity().getStringExtra("extra_url"));

        settings.findViewById(R.id.permission_settings).performClick();
        Intent permissions = shadowOf(settings).getNextStartedActivity();
        ActivityController<PermissionsActivity> screen = Robolectric.buildActivity(PermissionsActivity.class, permissions).setup();
        TextView camera = screen.get().findViewById(R.id.enable_camera);
        assertEquals("去设置", camera.getText().toString());
        // granted in the system's settings, the row says so when the screen comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.pause().resume();
        assertEquals("已开启", camera.getText().toString());
    }
}
