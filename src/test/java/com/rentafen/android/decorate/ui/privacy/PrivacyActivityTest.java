package com.rentafen.android.decorate.ui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.privacy.PrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    private DialogFragment open(ActivityController<PrivacyActivity> controller) {
        controller.setup();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("privacy-dialog");
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void acceptRecordsConsentAndRestartsTheLaunch() {
        Intent launch = new Intent().putExtra("from", "launcher");
        ActivityController<PrivacyActivity> controller =
                Robolectric.buildActivity(PrivacyActivity.class, launch);
        DialogFragment dialog = open(controller);
        TextView message = dialog.requireView().findViewById(R.id.message);
        assertTrue(message.getText().length() > 0);
        assertFalse(PrivacyPolicy.hasAccept(controller.get()));

        dialog.requireView().findViewById(R.id.accept).performClick();

        assertTrue(PrivacyPolicy.hasAccept(controller.get()));
        assertTrue(controller.get().isFinishing());
        Intent restarted = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("launcher", restarted.getStringExtra("from"));
    }

    @Test
    public void rejectClosesWithoutConsent() {
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class);
        DialogFragment dialog = open(controller);

        dialog.requireView().findViewById(R.id.reject).performClick();

        assertFalse(PrivacyPolicy.hasAccept(controller.get()));
        assertTrue(controller.get().isFinishing());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
