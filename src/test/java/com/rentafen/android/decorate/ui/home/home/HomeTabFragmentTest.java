package com.rentafen.android.decorate.ui.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Rect;
import android.view.View;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.android.gmacs.activity.GmacsWebViewActivity;
import com.dortefen.wchat.activity.DecoWebViewActivity;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.databinding.FragmentHomeBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.cases.CaseListActivity;
import com.rentafen.android.decorate.ui.cases.ShopListActivity;
import com.rentafen.android.decorate.ui.grab.GrabCustomerAdActivity;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.rentafen.android.decorate.ui.records.CallBackActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.webkit.WebView;

/**
 * The workbench's real-name gate: a broker not yet verified (the backend's authState "1") is asked
 * first; "立即认证" opens the verification page, "取消" goes on to the entry (the closed customer
 * pool's tile opens the pool's ad; the cases, call records and shops entries their lists).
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
    public void theClosedPoolsTileOpensItsAd() {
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
        View[] entries = {workbench.tvFourth, workbench.tvGrabCustomer, workbench.tvSixth};
        Class<?>[] opened = {CaseListActivity.class, CallBackActivity.class, ShopListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            entries[i].requestRectangleOnScreen(new Rect(0, 0, entries[i].getWidth(), entries[i].getHeight()), true);
            ShadowLooper.idleMainLooper();
            assertTrue(ScreenHost.onScreen(entries[i]));
            entries[i].performClick();
            gate().getDialog().findViewById(R.id.broker_dialog_secondary).performClick();
            assertEquals(opened[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
