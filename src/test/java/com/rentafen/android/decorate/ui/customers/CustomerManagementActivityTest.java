package com.rentafen.android.decorate.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.databinding.ActivityCustomerInfoBinding;
import com.rentafen.android.decorate.databinding.FragmentCustomerManagementListBinding;
import com.rentafen.android.decorate.databinding.ItemCustomerManagementBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.http3.BackendHost;

/** Customer management lists the broker's grabbed customers; a row opens the customer's info. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagementActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = ScreenHost.start();
        grabCustomer(backend);
    }

    /** Puts pool customer 6001 among the broker's own and loads the broker's account. */
    public static void grabCustomer(BackendServer backend) throws Exception {
        // the pool's grab (GrabCustomerListViewModelTest) puts customer 6001 among the broker's own
        HttpURLConnection grab = (HttpURLConnection) new URL(backend.baseUrl()
                + "/jiazhuang/v1/customerPool/ackCustomer").openConnection();
        grab.setDoOutput(true);
        grab.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = grab.getOutputStream()) {
            out.write("{\"id\":6001}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, grab.getResponseCode());
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null);
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    /** Opens customer management and taps its first customer: the intent of the customer's info. */
    public static Intent openFirstCustomer() throws Exception {
        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        FragmentCustomerManagementListBinding page = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView());
        RecyclerView list = page.recyclerView;
        ScreenHost.await(() -> list.getChildCount() > 0
                && DataBindingUtil.getBinding(list.getChildAt(0)) instanceof ItemCustomerManagementBinding);
        ItemCustomerManagementBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        assertEquals("赵先生", row.getItem().getUserName());
        row.getRoot().performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), info.getComponent().getClassName());
        return info;
    }

    @Test
    public void listsTheGrabbedCustomersAndOpensOnesInfo() throws Exception {
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, openFirstCustomer()).setup().get();
        ActivityCustomerInfoBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0));
        ScreenHost.await(() -> "赵先生".contentEquals(screen.nameText.getText()));
    }
}
