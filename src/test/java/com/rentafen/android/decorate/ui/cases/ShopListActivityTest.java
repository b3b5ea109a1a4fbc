package com.rentafen.android.decorate.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentafen.android.decorate.databinding.ActivityShopListBinding;
import com.rentafen.android.decorate.databinding.ItemShopListBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop list shows the backend's shops; in its share-pick mode a tap hands the shop back. */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void aTapInTheSharePickHandsTheShopBack() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class)
                .putExtra(ShopListActivity.EXTRA_IS_FROM_SHARE, true);
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class, open).setup().get();
        ActivityShopListBinding screen = ScreenHost.content(activity);
        ItemShopListBinding row = ScreenHost.row(screen.recyclerView, ItemShopListBinding.class);
        assertEquals("示例门店", row.getShopInfo().getName());

        row.getRoot().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getParcelableExtra("key_share_entity"));
    }
}
