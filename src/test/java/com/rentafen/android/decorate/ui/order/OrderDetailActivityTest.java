package com.rentafen.android.decorate.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.databinding.ActivityOrderDetailBinding;
import com.rentafen.android.decorate.databinding.FragmentOrderCallRecordingRecordsBinding;
import com.rentafen.android.decorate.databinding.FragmentOrderListBinding;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailBinding;
import com.rentafen.android.decorate.databinding.ItemCallRecordingRecordsBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.player.RecordController;
import com.rentafen.android.decorate.ui.player.RecordPlayer;
import com.rentafen.android.decorate.ui.player.RecordPlayerSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A customer's order detail shows the customer from the backend and the customer's orders; its call
 * recordings tab plays the backend's recording of the customer, or says there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void showsTheCustomerAndTheOrders() throws Exception {
        OrderDetailActivity activity = open(1L);
        ActivityOrderDetailBinding screen = ScreenHost.content(activity);
        assertEquals("电话: 138****1234", screen.header.intentionTongToast.getText().toString());

        FragmentOrderListBinding orders = ScreenHost.page(activity);
        ItemAppointmentUserOrderDetailBinding order = ScreenHost.row(orders.recyclerView, ItemAppointmentUserOrderDetailBinding.class);
        assertEquals("免费设计", order.eighthLine.getText().toString());
    }

    @Test
    public void theCallRecordingTabPlaysTheBackendsRecording() throws Exception {
        OrderDetailActivity activity = open(1L);
        ActivityOrderDetailBinding screen = ScreenHost.content(activity);
        screen.tabLayout.getTabAt(1).select();
        FragmentOrderCallRecordingRecordsBinding page = recordings(activity);
        ItemCallRecordingRecordsBinding row = ScreenHost.row(page.recyclerView, ItemCallRecordingRecordsBinding.class);
        assertEquals(1, page.getViewModel().getSource().getData().size()); // the customer's own, not another's
        row.player.findViewById(com.rentafen.android.decorate.R.id.textLayout).performClick();

        // the row's player binds the app's PlayService, which the host creates as a phone does; the
        // seeded recording is 65 s long: the player loads it from the backend and plays it
        RecordPlayer player = ((RecordController) row.player.getController()).getPlayer();
        ScreenHost.await(() -> player.isPlaying()
                && player.getPlayManager().getTotalDuration() == 65000 && player.getPlayManager().getCurrentDuration() > 0);

        // its bar shows the progress under a thumb that carries the time; a drag to 70% seeks there
        RecordPlayerSeekBar bar = row.player.findViewById(com.rentafen.android.decorate.R.id.seekBar);
        ScreenHost.await(() -> bar.getWidth() > 0 && bar.getProgress() > 0);
        assertTrue(bar.getHeight() > 0 && bar.getThumb().getBounds().width() > 0);
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.7f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f, y, 0));
        assertEquals(45500, player.getPlayManager().getCurrentDuration(), 700);
    }

    @Test
    public void aOneMinuteRecordingShowsOneMinute() throws Exception {
        OrderDetailActivity activity = open(1L);
        ActivityOrderDetailBinding screen = ScreenHost.content(activity);
        screen.tabLayout.getTabAt(1).select();
        ItemCallRecordingRecordsBinding row = ScreenHost.row(recordings(activity).recyclerView, ItemCallRecordingRecordsBinding.class);

        // the collapsed player shows the recording's length in seconds as minutes and seconds
        row.player.setDuration(60L);
        TextView time = row.player.findViewById(com.rentafen.android.decorate.R.id.timeText);
        assertEquals("01:00", time.getText().toString());
    }

    @Test
    public void aCustomerWithNoRecordingSaysSoWithNothingToClear() throws Exception {
        OrderDetailActivity activity = open(3L);
        ActivityOrderDetailBinding screen = ScreenHost.content(activity);
        screen.tabLayout.getTabAt(1).select();
        ViewCommEmptyBinding empty = ScreenHost.row(recordings(activity).recyclerView, ViewCommEmptyBinding.class);
        assertEquals("暂无通话录音", empty.messageText.getText().toString());
        assertTrue(empty.messageText.isShown());
        assertFalse(empty.titleText.isShown()); // no 清除筛选条件: this list has no filter
    }

    /** Opens the order detail of an order, as the orders list does, once its customer has come. */
    private static OrderDetailActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", id).putExtra("userStatus", 1);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ActivityOrderDetailBinding screen = ScreenHost.content(activity);
        ScreenHost.await(() -> screen.header.getAppointmentUser() != null);
        return activity;
    }

    private static FragmentOrderCallRecordingRecordsBinding recordings(OrderDetailActivity activity) throws Exception {
        FragmentOrderCallRecordingRecordsBinding[] page = new FragmentOrderCallRecordingRecordsBinding[1];
        ScreenHost.await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CallRecordingRecordsFragment && fragment.getView() != null) {
                    page[0] = DataBindingUtil.getBinding(fragment.getView());
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}
