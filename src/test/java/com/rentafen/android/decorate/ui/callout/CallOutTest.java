package com.rentafen.android.decorate.ui.callout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.databinding.ActivityCustomerInfoBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.customers.CustomerInfoActivity;
import com.rentafen.android.decorate.ui.customers.CustomerManagementActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Calling a customer: the broker has a line, so CallOut asks mobile or landline; the mobile call,
 * after the day's privacy prompt and the number's confirmation, dials the number the backend hands
 * out. Its own sandbox: the dialer starts from the app's context, which a sandbox sets once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rentafen.android.decorate.ui.callout")
public class CallOutTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Before
    public void setUp() throws Exception {
        CustomerManagementActivityTest.grabCustomer(host.backend);
    }

    @Test
    public void aCustomersCallButtonDialsTheNumberOfTheBackend() throws Exception {
        Intent open = CustomerManagementActivityTest.openFirstCustomer();
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, open).setup().get();
        ActivityCustomerInfoBinding screen = ScreenHost.content(info);
        screen.tel.performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(info, R.id.phone) != null);
        ScreenHost.dialogView(info, R.id.phone).performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(info, R.id.btn_confirm) != null);
        ScreenHost.dialogView(info, R.id.btn_confirm).performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(info, R.id.tv_confirm) != null);
        ScreenHost.dialogView(info, R.id.tv_confirm).performClick();

        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13611116001", dial.getDataString()); // the number of the customer called
    }

    @Test
    public void theNumbersCancelClosesTheDialogWithoutDialling() throws Exception {
        Intent open = CustomerManagementActivityTest.openFirstCustomer();
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, open).setup().get();
        ScreenHost.<ActivityCustomerInfoBinding>content(info).tel.performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(info, R.id.phone) != null);
        ScreenHost.dialogView(info, R.id.phone).performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(info, R.id.btn_confirm) != null);
        ScreenHost.dialogView(info, R.id.btn_confirm).performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(info, R.id.tv_cancel) != null);
        assertNull(ScreenHost.dialogView(info, R.id.btn_confirm)); // the prompt closed on its confirm

        ScreenHost.dialogView(info, R.id.tv_cancel).performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(info, R.id.tv_cancel) == null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
