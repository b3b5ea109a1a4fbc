package com.rentafen.android.decorate.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.R;
import com.rentafen.android.decorate.ui.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A screen on the base activity gets its title bar, whose back slides the screen away and closes it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theTitleBarsBackSlidesTheScreenClosed() {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        AboutUsActivity screen = Robolectric.setupActivity(AboutUsActivity.class);

        screen.findViewById(R.id.layout_widget_title_bar).findViewById(R.id.left_image_btn).performClick();
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }
}
