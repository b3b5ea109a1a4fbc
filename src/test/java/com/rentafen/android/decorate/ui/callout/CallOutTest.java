package com.rentafen.android.decorate.ui.callout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.databinding.ActivityCustomerInfoBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.customers.CustomerInfoActivity;
import com.rentafen.android.decorate.ui.customers.CustomerManagementActivityTest;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.http3.BackendHost;

/**
 * Calling a customer: the broker has a line, so CallOut asks mobile or landline; the mobile call,
 * after the day's privacy prompt and the number's confirmation, dials the number the backend hands
 * out. Its own sandbox: the dialer starts from the app's context, which a sandbox sets once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rentafen.android.decorate.ui.callout")
public class CallOutTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = ScreenHost.start();
        CustomerManagementActivityTest.grabCustomer(backend);
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    @Test
    public void aCustomersCallButtonDialsTheNumberOfTheBackend() throws Exception {
        Intent open = CustomerManagementActivityTest.openFirstCustomer();
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, open).setup().get();
        ActivityCustomerInfoBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0));
        screen.tel.performClick();
        ScreenHost.await(() -> dialogView(info, R.id.phone) != null);
        dialogView(info, R.id.phone).performClick();
        ScreenHost.await(() -> dialogView(info, R.id.btn_confirm) != null);
        dialogView(info, R.id.btn_confirm).performClick();
        ScreenHost.await(() -> dialogView(info, R.id.tv_confirm) != null);
        dialogView(info, R.id.tv_confirm).performClick();

        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    /** A view of a dialog that shows now, or null. */
    private static View dialogView(FragmentActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                View view = ((DialogFragment) fragment).getDialog().findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
