package com.rentafen.android.decorate.ui.grab;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.rentafen.android.decorate.databinding.ActivityGrabCustomersListBinding;
import com.rentafen.android.decorate.databinding.FragmentGrabCustomersListBinding;
import com.rentafen.android.decorate.databinding.ItemGrabCustomersBinding;
import com.rentafen.android.decorate.databinding.TabItemGrabCustomersBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http3.BackendHost;

/** The customer pool shows a tab per city of the backend (after "全部") and the pool's customers. */
@RunWith(RobolectricTestRunner.class)
public class GrabCustomersListActivityTest {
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
    public void showsTheCitiesAndTheirCustomers() throws Exception {
        GrabCustomersListActivity activity = Robolectric.buildActivity(GrabCustomersListActivity.class).setup().get();
        ActivityGrabCustomersListBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ScreenHost.await(() -> screen.tabs.getTabCount() == 3);
        TabItemGrabCustomersBinding beijing = (TabItemGrabCustomersBinding) screen.tabs.getTabAt(1).getTag();
        assertEquals("北京", beijing.getTitle());
        assertEquals("10次", beijing.getSubtitle());

        GrabCustomersListFragment all = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GrabCustomersListFragment && all == null) {
                all = (GrabCustomersListFragment) fragment;
            }
        }
        FragmentGrabCustomersListBinding page = all.mBinding;
        ScreenHost.await(() -> page.recyclerView.getChildCount() > 0);
        ItemGrabCustomersBinding first = DataBindingUtil.getBinding(page.recyclerView.getChildAt(0));
        assertEquals("赵先生", first.remarkView.getText().toString());
    }
}
