package com.dortefen.wchat.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.common.gmacs.core.ClientManager;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.wchat.view.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.media.DeviceUtil;
import app.media.PrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page's notification switch: a tap turns it off with sound and vibration, and the
 * choice is kept for the next opening of the page.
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

    private android.view.View open(FragmentActivity activity) {
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }
}
