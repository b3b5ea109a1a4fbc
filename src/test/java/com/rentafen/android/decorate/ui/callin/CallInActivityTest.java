package com.rentafen.android.decorate.ui.callin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.databinding.FragmentCallInBinding;
import com.rentafen.android.decorate.databinding.ActivityCallInDetailBinding;
import com.rentafen.android.decorate.databinding.ItemCallInBinding;
import com.rentafen.android.decorate.databinding.ItemCallInDetailHeaderBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 400 call-in screen lists the backend's call-ins, as filtered; a filter that finds none offers to clear it. */
@RunWith(RobolectricTestRunner.class)
public class CallInActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void listsTheCallInsAndOpensOnesDetail() throws Exception {
        CallInActivity activity = Robolectric.buildActivity(CallInActivity.class).setup().get();
        FragmentCallInBinding page = ScreenHost.page(activity);
        ItemCallInBinding row = ScreenHost.row(page.recycler, ItemCallInBinding.class);
        assertEquals("王先生", row.nameView.getText().toString());

        // the row opens the call-in's detail, with the caller of the backend at its head
        row.getRoot().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(8001L, open.getLongExtra("id", 0));
        CallInDetailActivity detail = Robolectric.buildActivity(CallInDetailActivity.class, open).setup().get();
        ActivityCallInDetailBinding screen = ScreenHost.content(detail);
        ItemCallInDetailHeaderBinding header = ScreenHost.row(screen.recyclerView, ItemCallInDetailHeaderBinding.class);
        ScreenHost.await(() -> header.getCallInUserInfo() != null);
        assertEquals("p8001", header.getCallInUserInfo().getPhoneUserId());
        // its call-back and remark buttons show at the bottom
        assertTrue(ScreenHost.onScreen(screen.actionPhone) && ScreenHost.onScreen(screen.actionMessageBtn));
    }

    @Test
    public void theFollowUpFilterListsTheCallInsInThatState() throws Exception {
        CallInActivity activity = Robolectric.buildActivity(CallInActivity.class).setup().get();
        FragmentCallInBinding page = ScreenHost.page(activity);
        assertEquals("王先生", ScreenHost.row(page.recycler, ItemCallInBinding.class).nameView.getText().toString());
        ScreenHost.pickFilter(page.filterBar, 0, 4); // 有意向: 王先生 is not marked yet
        ScreenHost.await(() -> "孙女士".contentEquals(ScreenHost.row(page.recycler, ItemCallInBinding.class).nameView.getText()));
    }

    @Test
    public void aFilterThatFindsNoCallInOffersToClearIt() throws Exception {
        CallInActivity activity = Robolectric.buildActivity(CallInActivity.class).setup().get();
        FragmentCallInBinding page = ScreenHost.page(activity);
        ScreenHost.row(page.recycler, ItemCallInBinding.class);
        ScreenHost.pickFilter(page.filterBar, 0, 3); // 跟进完成: no call-in is
        ViewCommEmptyBinding empty = ScreenHost.row(page.recycler, ViewCommEmptyBinding.class);
        assertTrue(ScreenHost.onScreen(empty.titleText));
        ScreenHost.settled(page.refresh); // the user taps once the list's refresh has ended
        empty.titleText.performClick();
        ScreenHost.await(() -> "王先生".contentEquals(ScreenHost.row(page.recycler, ItemCallInBinding.class).nameView.getText()));
    }
}
