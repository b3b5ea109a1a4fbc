package com.rentafen.android.decorate.ui.order;

import static org.junit.Assert.assertEquals;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.databinding.FragmentUnhandledOrdersBinding;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserHeaderBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http3.BackendHost;

/** The orders screen's first page lists the backend's customers to follow up, each with its orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = ScreenHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    @Test
    public void listsTheCustomersToFollowUp() throws Exception {
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        FragmentUnhandledOrdersBinding page = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().getFragments().get(0).requireView());
        RecyclerView list = page.recyclerView;
        ScreenHost.await(() -> list.getChildCount() > 0
                && DataBindingUtil.getBinding(list.getChildAt(0)) instanceof ItemAppointmentUserHeaderBinding);

        ItemAppointmentUserHeaderBinding customer = DataBindingUtil.getBinding(list.getChildAt(0));
        assertEquals("张先生", customer.nameText.getText().toString());
    }
}
