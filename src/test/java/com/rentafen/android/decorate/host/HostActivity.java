package com.rentafen.android.decorate.host;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's activity, a device stand-in: like a phone's, its current focus is the focused view of
 * its window, where Robolectric's answers only a view that a test set.
 */
@Implements(Activity.class)
public class HostActivity extends ShadowActivity {

    @Override
    @Implementation
    protected View getCurrentFocus() {
        View set = super.getCurrentFocus();
        return set != null || realActivity.getWindow() == null ? set : realActivity.getWindow().getCurrentFocus();
    }
}
