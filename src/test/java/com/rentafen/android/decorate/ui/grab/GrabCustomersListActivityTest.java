package com.rentafen.android.decorate.ui.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.databinding.ActivityGrabCustomersListBinding;
import com.rentafen.android.decorate.databinding.ItemGrabCustomersBinding;
import com.rentafen.android.decorate.databinding.TabItemGrabCustomersBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.customers.CustomerManagementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer pool, entered the first time, shows its guide, a tab per city of the backend (after
 * "全部") and the pool's customers; its header opens customer management.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabCustomersListActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void showsTheCitiesAndTheirCustomers() throws Exception {
        GrabCustomersListActivity activity = Robolectric.buildActivity(GrabCustomersListActivity.class).setup().get();
        ActivityGrabCustomersListBinding screen = ScreenHost.content(activity);
        // the first entry shows the pool's guide once; its button closes it
        ScreenHost.await(() -> ScreenHost.dialogView(activity, R.id.submit) != null);
        ScreenHost.dialogView(activity, R.id.submit).performClick();
        ScreenHost.await(() -> activity.getSupportFragmentManager().findFragmentByTag("grab-customer-guide") == null);
        ScreenHost.await(() -> screen.tabs.getTabCount() == 3);
        TabItemGrabCustomersBinding beijing = (TabItemGrabCustomersBinding) screen.tabs.getTabAt(1).getTag();
        assertEquals("北京", beijing.getTitle());
        assertEquals("10次", beijing.getSubtitle());

        GrabCustomersListFragment all = ScreenHost.fragment(activity, GrabCustomersListFragment.class);
        ItemGrabCustomersBinding first = ScreenHost.row(all.mBinding.recyclerView, ItemGrabCustomersBinding.class);
        assertEquals("赵先生", first.remarkView.getText().toString());

        // its header's entry opens customer management
        assertTrue(ScreenHost.onScreen(screen.customerManagementText));
        screen.customerManagementText.performClick();
        assertEquals(CustomerManagementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
