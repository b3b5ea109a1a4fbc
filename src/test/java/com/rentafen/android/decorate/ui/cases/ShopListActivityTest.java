package com.rentafen.android.decorate.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.databinding.ActivityShopListBinding;
import com.rentafen.android.decorate.databinding.ItemShopListBinding;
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

/** The shop list shows the backend's shops; in its share-pick mode a tap hands the shop back. */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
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
    public void aTapInTheSharePickHandsTheShopBack() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class)
                .putExtra(ShopListActivity.EXTRA_IS_FROM_SHARE, true);
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class, open).setup().get();
        ActivityShopListBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ScreenHost.await(() -> shopRow(screen) != null);
        ItemShopListBinding row = shopRow(screen);
        assertEquals("示例门店", row.getShopInfo().getName());

        row.getRoot().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getParcelableExtra("key_share_entity"));
    }

    private static ItemShopListBinding shopRow(ActivityShopListBinding screen) {
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            ViewDataBinding row = DataBindingUtil.getBinding(screen.recyclerView.getChildAt(i));
            if (row instanceof ItemShopListBinding) {
                return (ItemShopListBinding) row;
            }
        }
        return null;
    }
}
