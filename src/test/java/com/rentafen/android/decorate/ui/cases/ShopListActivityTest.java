package com.rentafen.android.decorate.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.databinding.ActivityShopListBinding;
import com.rentafen.android.decorate.databinding.ItemShopListBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop list shows the backend's shops; in its share-pick mode a tap hands the shop back; a
 * search that finds no shop offers to clear it.
 */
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

    @Test
    public void aSearchThatFindsNoShopOffersToClearIt() throws Exception {
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        ActivityShopListBinding screen = ScreenHost.content(activity);
        ScreenHost.row(screen.recyclerView, ItemShopListBinding.class);
        ScreenHost.settled(screen.refreshLayout);
        // the shop search hands back a name that no shop has
        activity.onActivityResult(ShopListActivity.REQUEST_CODE_SEARCH, Activity.RESULT_OK, new Intent().putExtra("KEY_SEARCH", "没有这个"));
        ViewCommEmptyBinding empty = ScreenHost.row(screen.recyclerView, ViewCommEmptyBinding.class);
        assertTrue(ScreenHost.onScreen(empty.titleText));
        ScreenHost.settled(screen.refreshLayout); // the user taps once the list's refresh has ended
        empty.titleText.performClick();
        ScreenHost.await(() -> "示例门店".equals(ScreenHost.row(screen.recyclerView, ItemShopListBinding.class).getShopInfo().getName()));
        assertEquals("", screen.searchBar.searchInput.getText().toString());
    }
}
