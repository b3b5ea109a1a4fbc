package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.databinding.ActivityOrderDetailBinding;
import com.rentafen.android.decorate.databinding.FragmentGrabCustomersListBinding;
import com.rentafen.android.decorate.databinding.FragmentOrderCallRecordingRecordsBinding;
import com.rentafen.android.decorate.databinding.ItemCallRecordingRecordsBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.grab.GrabCustomersListActivity;
import com.rentafen.android.decorate.ui.grab.GrabCustomersListFragment;
import com.rentafen.android.decorate.ui.order.CallRecordingRecordsFragment;
import com.rentafen.android.decorate.ui.order.OrderDetailActivity;
import com.rentafen.android.decorate.ui.player.RecordController;
import com.rentafen.android.decorate.ui.player.RecordPlayer;
import com.rentafen.broker.widget.shadow.ShadowLayout;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.http3.BackendHost;

/** The library's controls in the screens that use them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrokerControlsTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = ScreenHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    private static <T extends androidx.databinding.ViewDataBinding> T screen(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ActivityOrderDetailBinding openOrderDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", 1L).putExtra("userStatus", 1);
        ActivityOrderDetailBinding screen = screen(Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get());
        ScreenHost.await(() -> screen.header.getAppointmentUser() != null);
        return screen;
    }

    @Test
    public void orderDetailToastsTheCopiedNumber() throws Exception {
        ActivityOrderDetailBinding screen = openOrderDetail();
        screen.header.decryptMobile.performClick();
        ScreenHost.await(() -> "复制成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals(android.widget.Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13812341234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void orderDetailExplainsTheCallBackCountInATipByItsAnchor() throws Exception {
        ActivityOrderDetailBinding screen = openOrderDetail();
        assertTrue(screen.header.callbackNumDesc.getWidth() > 0); // the anchor shows
        screen.header.callbackNumDesc.performClick();
        ShadowLooper.idleMainLooper();

        PopupWindow tip = latestPopup();
        assertTrue(tip.isShowing());
        View arrow = ((ViewGroup) tip.getContentView()).getChildAt(0);
        assertTrue(arrow instanceof com.rentafen.broker.widget.poputil.ArrowColorsView);
        assertTrue(((TextView) ((ViewGroup) arrow).getChildAt(0)).getText().toString().startsWith("回拨次数"));
    }

    @Test
    public void recordPlayerPicksItsSpeedFromTheShadowMenu() throws Exception {
        ActivityOrderDetailBinding screen = openOrderDetail();
        screen.tabLayout.getTabAt(1).select();
        OrderDetailActivity activity = (OrderDetailActivity) screen.getRoot().getContext();
        ScreenHost.await(() -> records(activity) != null && records(activity).recyclerView.getChildCount() > 0
                && DataBindingUtil.getBinding(records(activity).recyclerView.getChildAt(0)) instanceof ItemCallRecordingRecordsBinding);
        ItemCallRecordingRecordsBinding row = DataBindingUtil.getBinding(records(activity).recyclerView.getChildAt(0));
        View text = row.player.findViewById(com.rentafen.android.decorate.R.id.textLayout);
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0); // the recording's length, beside the play button
        text.performClick(); // expands the player and starts the recording
        ScreenHost.await(row.player::isPlaying);
        RecordPlayer player = ((RecordController) row.player.getController()).getPlayer();
        listen(player); // the user lets it play
        assertTrue(row.player.isPlaying() && row.player.isExpand());
        long normal = listen(player);
        text.performClick(); // an expanded player's text opens the speed menu
        ShadowLooper.idleMainLooper();

        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        RecyclerView items = menu.getContentView().findViewById(R.id.recycler_view);
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 600, 1200);
        assertEquals("1.5倍", ((TextView) items.getChildAt(2).findViewById(R.id.menu_text)).getText().toString());
        items.getChildAt(2).performClick();

        assertFalse(menu.isShowing());
        assertEquals("1.5倍", ((TextView) row.player.findViewById(com.rentafen.android.decorate.R.id.rateText)).getText().toString());
        listen(player); // what the track still holds plays out at the old speed
        long faster = listen(player);
        assertTrue(normal + " ms, then " + faster + " ms", faster > 1.3 * normal && faster < 1.7 * normal);
    }

    /**
     * How far the recording moves while the user listens 2 s: the clock moves in steps, no faster than
     * the wall clock (ExoPlayer smooths its position by System.nanoTime), the player's thread writing on.
     */
    private static long listen(RecordPlayer player) throws Exception {
        long from = player.getCurrentDuration();
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return player.getCurrentDuration() - from;
    }

    private static FragmentOrderCallRecordingRecordsBinding records(OrderDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CallRecordingRecordsFragment && fragment.getView() != null) {
                return DataBindingUtil.getBinding(fragment.getView());
            }
        }
        return null;
    }

    @Test
    public void poolCardKeepsRoomForItsShadow() throws Exception {
        GrabCustomersListActivity activity = Robolectric.buildActivity(GrabCustomersListActivity.class).setup().get();
        // the city tab's page comes with the backend's answer
        ScreenHost.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(
                fragment -> fragment instanceof GrabCustomersListFragment && ((GrabCustomersListFragment) fragment).mBinding != null));
        GrabCustomersListFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GrabCustomersListFragment && page == null) {
                page = (GrabCustomersListFragment) fragment;
            }
        }
        FragmentGrabCustomersListBinding list = page.mBinding;
        ScreenHost.await(() -> list.recyclerView.getChildCount() > 0);

        ShadowLayout card = (ShadowLayout) list.recyclerView.getChildAt(0);
        View content = card.getChildAt(0);
        assertTrue(card.getPaddingLeft() > 0 && card.getPaddingBottom() > 0);
        assertEquals(card.getPaddingLeft(), content.getLeft());
        assertEquals(card.getPaddingTop(), content.getTop());
        assertEquals(card.getHeight() - card.getPaddingBottom(), content.getBottom());
    }

    @Test
    public void progressDialogSwitchesFromDoingToDone() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BrokerProgressDialog dialog = new BrokerProgressDialog();
        dialog.setDoingText("提交中");
        dialog.setDoneText("已提交");
        dialog.show(activity.getFragmentManager(), "progress");
        activity.getFragmentManager().executePendingTransactions();

        assertEquals(View.VISIBLE, dialog.doingView.getVisibility());
        dialog.showDone();
        assertEquals(View.GONE, dialog.doingView.getVisibility());
        assertEquals("已提交", ((TextView) dialog.getView().findViewById(R.id.dialog_done_text)).getText().toString());
    }

    @Test
    public void badgeTakesTheNumberSizeWhenItStopsBeingADot() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Badge badge = new Badge(activity);
        badge.setDot(true);
        badge.setCount(5);
        activity.setContentView(new android.widget.FrameLayout(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(badge,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();
        assertEquals((int) (8 * activity.getResources().getDisplayMetrics().density), badge.getHeight());

        badge.setDot(false);
        ShadowLooper.idleMainLooper();
        assertEquals((int) (16 * activity.getResources().getDisplayMetrics().density), badge.getHeight());
    }

    @Test
    public void fetchCodeButtonCountsOnWhenAnotherIsReset() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FetchCodeButton login = new FetchCodeButton(activity);
        FetchCodeButton bind = new FetchCodeButton(activity);
        login.startCountdown();
        bind.startCountdown();
        login.setFetchCodeBtnStatus(FetchCodeButton.STATUS_IDLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("重新获取59s", bind.getText().toString());
        assertEquals("获取验证码", login.getText().toString());
    }
}
