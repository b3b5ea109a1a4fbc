package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rentafen.android.decorate.RealApp;
import com.rentafen.android.decorate.host.HostMediaPlayer;
import com.rentafen.android.decorate.ui.SearchCustomerActivity;
import com.rentafen.android.decorate.ui.callin.CallInSearchResultActivity;
import com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyActivity;
import com.rentafen.android.decorate.ui.customers.CustomerManagementSearchResultActivity;
import com.rentafen.android.decorate.ui.order.OrdersSearchResultActivity;
import com.rentafen.android.decorate.ui.remark.RemarkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The screens' paths open their screens once the app has started (its own sandbox: RealApp starts once a process). */
@RunWith(RobolectricTestRunner.class)
@Config(application = RealApp.class, shadows = HostMediaPlayer.class, instrumentedPackages = "startup")
public class AppRoutesTest {

    @Test
    public void eachPathOpensItsScreenWithItsArguments() {
        Map<String, Class<?>> screens = Map.of("/customer/search", SearchCustomerActivity.class,
                "/customer/orders/searchResult", OrdersSearchResultActivity.class,
                "/customer/callin/searchResult", CallInSearchResultActivity.class,
                "/customer/customerManagement/searchResult", CustomerManagementSearchResultActivity.class,
                "/customer/editRemark", RemarkActivity.class,
                "/chat/editQuickReply", EditQuickReplyActivity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            ARouter.getInstance().build(screen.getKey())
                    .withBoolean("queryViaRemark", true)
                    .withString("nextPage", "/customer/orders/searchResult")
                    .navigation(activity, 1);

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getValue().getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("queryViaRemark", false));
            assertEquals("/customer/orders/searchResult", started.getStringExtra("nextPage"));
        }
    }

    /** As RealAppStartTest: the host's Instrumentation and (no) default crash handler go back. */
    @After
    public void restoreTheHost() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
