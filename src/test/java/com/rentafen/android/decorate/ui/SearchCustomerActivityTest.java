package com.rentafen.android.decorate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.databinding.FragmentUnhandledOrdersBinding;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserHeaderUserManagementBinding;
import com.rentafen.android.decorate.databinding.ItemOrdersSearchResultEmptyBinding;
import com.rentafen.android.decorate.ui.order.OrdersSearchResultActivity;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http3.BackendHost;

/**
 * The orders' search: the search screen sends the typed remark to the orders' result screen, which
 * shows the search on top and lists only the customers whose remark holds it; a search that finds
 * none offers to clear it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCustomerActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = ScreenHost.start();
        ScreenHost.routes();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    @Test
    public void aRemarkSearchListsTheCustomersWithThatRemark() throws Exception {
        // what the orders screen's search bar sends
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchCustomerActivity.class)
                .putExtra("queryViaRemark", true).putExtra("queryViaRemarkName", true)
                .putExtra("nextPage", "/customer/orders/searchResult").putExtra("type", "orders");
        SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class, open).setup().get();
        EditText field = search.findViewById(R.id.search_bar);
        assertTrue(ScreenHost.onScreen(field) && ScreenHost.onScreen(search.findViewById(R.id.cancel)));
        field.setText("周末");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(OrdersSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("周末", result.getStringExtra("remark"));
        OrdersSearchResultActivity page = Robolectric.buildActivity(OrdersSearchResultActivity.class, result).setup().get();
        // the searched words show on top, with the back button
        assertEquals("按备注信息搜：周末", ((TextView) page.findViewById(R.id.search_bar)).getText().toString());
        assertTrue(ScreenHost.onScreen(page.findViewById(R.id.search_bar)) && ScreenHost.onScreen(page.findViewById(R.id.back)));
        FragmentUnhandledOrdersBinding orders = DataBindingUtil.getBinding(
                page.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView());
        RecyclerView list = orders.recyclerView;
        ScreenHost.await(() -> list.getChildCount() > 0
                && DataBindingUtil.getBinding(list.getChildAt(0)) instanceof ItemAppointmentUserHeaderUserManagementBinding);
        int customers = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(list.getChildAt(i)) instanceof ItemAppointmentUserHeaderUserManagementBinding) {
                ItemAppointmentUserHeaderUserManagementBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
                assertEquals("李女士", row.userName.getText().toString());
                customers++;
            }
        }
        assertEquals(1, customers);
    }

    @Test
    public void aSearchThatFindsNoCustomerOffersToClearIt() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrdersSearchResultActivity.class).putExtra("remark", "没有这个");
        OrdersSearchResultActivity page = Robolectric.buildActivity(OrdersSearchResultActivity.class, open).setup().get();
        RecyclerView list = ((FragmentUnhandledOrdersBinding) DataBindingUtil.getBinding(
                page.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView())).recyclerView;
        ItemOrdersSearchResultEmptyBinding empty = ScreenHost.row(list, ItemOrdersSearchResultEmptyBinding.class);
        assertTrue(ScreenHost.onScreen(empty.clearText));
        empty.clearText.performClick();
        assertTrue(page.isFinishing());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("finishFlag", false));
    }
}
