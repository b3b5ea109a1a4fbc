package com.rentafen.android.decorate.ui.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rentafen.android.decorate.databinding.ActivityOrderDetailBinding;
import com.rentafen.android.decorate.databinding.FragmentOrderListBinding;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A customer's order detail shows the customer from the backend and the customer's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void showsTheCustomerAndTheOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", 1L).putExtra("userStatus", 1);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ActivityOrderDetailBinding screen = ScreenHost.content(activity);
        ScreenHost.await(() -> screen.header.getAppointmentUser() != null);
        assertEquals("电话: 138****1234", screen.header.intentionTongToast.getText().toString());

        FragmentOrderListBinding orders = ScreenHost.page(activity);
        ItemAppointmentUserOrderDetailBinding order = ScreenHost.row(orders.recyclerView, ItemAppointmentUserOrderDetailBinding.class);
        assertEquals("免费设计", order.eighthLine.getText().toString());
    }
}
