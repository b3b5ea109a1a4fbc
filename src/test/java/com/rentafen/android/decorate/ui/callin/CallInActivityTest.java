package com.rentafen.android.decorate.ui.callin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.databinding.FragmentCallInBinding;
import com.rentafen.android.decorate.databinding.ActivityCallInDetailBinding;
import com.rentafen.android.decorate.databinding.ItemCallInBinding;
import com.rentafen.android.decorate.databinding.ItemCallInDetailHeaderBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http3.BackendHost;

/** The 400 call-in screen lists the backend's call-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallInActivityTest {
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
    public void listsTheCallInsAndOpensOnesDetail() throws Exception {
        CallInActivity activity = Robolectric.buildActivity(CallInActivity.class).setup().get();
        FragmentCallInBinding page = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().getFragments().get(0).requireView());
        RecyclerView list = page.recycler;
        ScreenHost.await(() -> list.getChildCount() > 0
                && DataBindingUtil.getBinding(list.getChildAt(0)) instanceof ItemCallInBinding);

        ItemCallInBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        assertEquals("王先生", row.nameView.getText().toString());

        // the row opens the call-in's detail, with the caller of the backend at its head
        row.getRoot().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(8001L, open.getLongExtra("id", 0));
        CallInDetailActivity detail = Robolectric.buildActivity(CallInDetailActivity.class, open).setup().get();
        ActivityCallInDetailBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        ScreenHost.await(() -> screen.recyclerView.getChildCount() > 0
                && DataBindingUtil.getBinding(screen.recyclerView.getChildAt(0)) instanceof ItemCallInDetailHeaderBinding
                && ((ItemCallInDetailHeaderBinding) DataBindingUtil.getBinding(screen.recyclerView.getChildAt(0))).getCallInUserInfo() != null);
        ItemCallInDetailHeaderBinding header = DataBindingUtil.getBinding(screen.recyclerView.getChildAt(0));
        assertEquals("p8001", header.getCallInUserInfo().getPhoneUserId());
    }
}
