package com.rentafen.android.decorate.ui.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.rentafen.android.decorate.databinding.ActivityOrderDetailBinding;
import com.rentafen.android.decorate.databinding.FragmentOrderListBinding;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http3.BackendHost;

/** A customer's order detail shows the customer from the backend and the customer's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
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
    public void showsTheCustomerAndTheOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", 1L).putExtra("userStatus", 1);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ActivityOrderDetailBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ScreenHost.await(() -> screen.header.getAppointmentUser() != null);
        assertEquals("电话: 138****1234", screen.header.intentionTongToast.getText().toString());

        FragmentOrderListBinding orders = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().getFragments().get(0).requireView());
        ScreenHost.await(() -> orders.recyclerView.getChildCount() > 0
                && DataBindingUtil.getBinding(orders.recyclerView.getChildAt(0)) instanceof ItemAppointmentUserOrderDetailBinding);
        ItemAppointmentUserOrderDetailBinding order = DataBindingUtil.getBinding(orders.recyclerView.getChildAt(0));
        assertEquals("免费设计", order.eighthLine.getText().toString());
    }
}
