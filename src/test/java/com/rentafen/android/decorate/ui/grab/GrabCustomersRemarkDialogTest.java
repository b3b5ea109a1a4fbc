package com.rentafen.android.decorate.ui.grab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The remark dialog saves only over a customer's known contact status. */
@RunWith(RobolectricTestRunner.class)
public class GrabCustomersRemarkDialogTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    private static View save(AppCompatActivity activity, GrabCustomersRemarkDialog dialog) {
        dialog.show(activity.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        return dialog.requireDialog().findViewById(R.id.save);
    }

    @Test
    public void saveIsOfferedOnlyOnceTheStatusIsKnown() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // No status given, and the backend has no such grabbed customer: the status cannot load.
        View unknown = save(activity, GrabCustomersRemarkDialog.Companion.newInstance(1L, null, -1));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(unknown.isEnabled());

        View known = save(activity, GrabCustomersRemarkDialog.Companion.newInstance(1L, "量房", 3));
        ScreenHost.await(known::isEnabled);
        assertTrue(known.isEnabled());
    }
}
