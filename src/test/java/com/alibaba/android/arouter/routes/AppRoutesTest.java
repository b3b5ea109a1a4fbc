package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.SearchCustomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRoutesTest {

    @Test
    public void theSearchPathOpensTheSearchScreenWithItsArguments() throws Exception {
        // The route roots of arouter-api and the app, loaded as the application does before ARouter.init.
        ScreenHost.routes();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/customer/search")
                .withBoolean("queryViaRemark", true)
                .withString("nextPage", "/customer/orders/searchResult")
                .navigation(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCustomerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("queryViaRemark", false));
        assertEquals("/customer/orders/searchResult", started.getStringExtra("nextPage"));
    }
}
