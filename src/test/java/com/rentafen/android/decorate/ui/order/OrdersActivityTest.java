package com.rentafen.android.decorate.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentafen.android.decorate.databinding.FragmentUnhandledOrdersBinding;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserFooterToBeCommunicateBinding;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserHeaderBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The orders screen's first page lists the backend's customers to follow up, each with its orders and call button, as filtered. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void listsTheCustomersToFollowUp() throws Exception {
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        FragmentUnhandledOrdersBinding page = ScreenHost.page(activity);
        ItemAppointmentUserHeaderBinding customer = ScreenHost.row(page.recyclerView, ItemAppointmentUserHeaderBinding.class);
        assertEquals("张先生", customer.nameText.getText().toString());
        // the customer's call button shows under it
        ItemAppointmentUserFooterToBeCommunicateBinding footer = ScreenHost.row(page.recyclerView, ItemAppointmentUserFooterToBeCommunicateBinding.class);
        assertTrue(ScreenHost.onScreen(footer.expired));
    }

    @Test
    public void theFollowUpFilterListsTheCustomersInThatState() throws Exception {
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        FragmentUnhandledOrdersBinding page = ScreenHost.page(activity);
        assertEquals("张先生", ScreenHost.row(page.recyclerView, ItemAppointmentUserHeaderBinding.class).nameText.getText().toString());
        ScreenHost.pickFilter(page.filterBar, 0, 1); // 跟进中: 张先生 is not contacted yet
        ScreenHost.await(() -> "王女士".contentEquals(ScreenHost.row(page.recyclerView, ItemAppointmentUserHeaderBinding.class).nameText.getText()));
    }
}
