package com.rentafen.android.decorate.ui.chat.coupon;

import static org.junit.Assert.assertEquals;

import com.rentafen.android.decorate.common.http.response.City;
import com.rentafen.android.decorate.common.http.response.Shop;
import com.rentafen.android.decorate.databinding.ActivityMarketingActivitiesListBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat's coupon picker lists the coupons of the broker's own shop first, under its city and
 * name; a shop picked in its filter lists that shop's.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void listsTheBrokersShopsCouponsThenThePickedShops() throws Exception {
        CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ActivityMarketingActivitiesListBinding screen = ScreenHost.content(activity);
        ScreenHost.await(() -> "北京 示例门店".contentEquals(screen.shopNameText.getText()));
        assertEquals("满减券", activity.getMViewModel().getSource().getData().get(0).getName());

        activity.onShopSelected(new City("1", "北京"), new Shop("3002", "")); // as the shop filter's pick
        ScreenHost.await(() -> "北京 示例二店".contentEquals(screen.shopNameText.getText()));
        assertEquals("折扣券", activity.getMViewModel().getSource().getData().get(0).getName());
    }
}
