package com.rentafen.android.decorate.ui.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.activity.GmacsWebViewActivity;
import com.dortefen.wchat.activity.DecoWebViewActivity;
import com.google.gson.JsonObject;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.databinding.FragmentHomeBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.cases.CaseListActivity;
import com.rentafen.android.decorate.ui.cases.ShopListActivity;
import com.rentafen.android.decorate.ui.grab.GrabCustomerAdActivity;
import com.rentafen.android.decorate.ui.grab.GrabCustomersListActivity;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.rentafen.android.decorate.ui.records.CallBackActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.webkit.WebView;

/**
 * The workbench's real-name gate: a broker not yet verified (the backend's authState "1") is asked
 * first; "立即认证" opens the verification page, "取消" goes on to the entry (the open customer pool's
 * tile opens the pool, the closed one's its ad; the cases, call records and shops entries their
 * lists). A banner opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {
    @Rule
    public final ScreenHost host = new ScreenHost();
    private HomeActivity home;
    private FragmentHomeBinding workbench;

    @Before
    public void setUp() throws Exception {
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null && "1".equals(AccountManager.getUserInfo().getAuthState()));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        workbench = DataBindingUtil.getBinding(ScreenHost.fragment(home, HomeTabFragment.class).requireView());
        ScreenHost.await(() -> workbench.getViewModel().getCustomerPoolStatus().get() != null);
    }

    private DialogFragment gate() {
        ShadowLooper.idleMainLooper();
        return (DialogFragment) home.getFragmentManager().findFragmentByTag("need-auth");
    }

    @Test
    public void anUnverifiedBrokerIsSentToTheVerificationPage() {
        workbench.itemHomeFirst.getRoot().performClick();
        DialogFragment gate = gate();
        assertNull(shadowOf(home).getNextStartedActivity());
        // both of the gate's buttons show, side by side
        assertTrue(ScreenHost.onScreen(gate.getDialog().findViewById(R.id.broker_dialog_secondary)));
        assertTrue(ScreenHost.onScreen(gate.getDialog().findViewById(R.id.broker_dialog_primary)));

        gate.getDialog().findViewById(R.id.broker_dialog_primary).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(DecoWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.decorapp.example/auth", page.getStringExtra(GmacsWebViewActivity.EXTRA_URL));
    }

    @Test
    public void theOpenPoolsTileOpensThePool() {
        assertTrue(ScreenHost.onScreen(workbench.itemHomeSecond.getRoot()));
        workbench.itemHomeSecond.getRoot().performClick();
        gate().getDialog().findViewById(R.id.broker_dialog_secondary).performClick();
        assertEquals(GrabCustomersListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannerOpensItsLink() throws Exception {
        RecyclerView pages = (RecyclerView) workbench.viewPager.getChildAt(0);
        ScreenHost.await(() -> pages.getChildCount() > 0);
        assertTrue(ScreenHost.onScreen(pages.getChildAt(0)));
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(DecoWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.decorapp.example/banner/1", page.getStringExtra(GmacsWebViewActivity.EXTRA_URL));
    }

    @Test
    public void theClosedPoolsTileOpensItsAd() throws Exception {
        // the backend closes the pool; the workbench's refresh shows the closed pool's tile
        JsonObject data = ReflectionHelpers.getField(host.backend, "data");
        data.getAsJsonObject("workDesk").getAsJsonObject("customerPoolStatus").addProperty("open", "0");
        workbench.getViewModel().refresh();
        ScreenHost.await(() -> ScreenHost.onScreen(workbench.itemHomeGrabCustomerNo.getRoot()));
        workbench.itemHomeGrabCustomerNo.getRoot().performClick();
        gate().getDialog().findViewById(R.id.broker_dialog_secondary).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GrabCustomerAdActivity.class.getName(), open.getComponent().getClassName());

        GrabCustomerAdActivity ad = Robolectric.buildActivity(GrabCustomerAdActivity.class, open).setup().get();
        WebView web = ad.findViewById(R.id.webview);
        assertEquals("https://www.decorapp.example/pool-ad", shadowOf(web).getLastLoadedUrl());
        ad.findViewById(R.id.title_close).performClick();
        assertEquals(true, ad.isFinishing());
    }

    @Test
    public void theEntriesOpenTheCasesTheCallRecordsAndTheShops() {
        TextView[] entries = {workbench.tvFourth, workbench.tvGrabCustomer, workbench.tvSixth};
        String[] words = {"案例", "通话记录", "门店"};
        Class<?>[] opened = {CaseListActivity.class, CallBackActivity.class, ShopListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            entries[i].requestRectangleOnScreen(new Rect(0, 0, entries[i].getWidth(), entries[i].getHeight()), true);
            ShadowLooper.idleMainLooper();
            assertTrue(ScreenHost.onScreen(entries[i]));
            assertEquals(words[i], entries[i].getText().toString());
            entries[i].performClick();
            gate().getDialog().findViewById(R.id.broker_dialog_secondary).performClick();
            assertEquals(opened[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
