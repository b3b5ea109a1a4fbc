package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentafen.broker.widget.poputil.ArrowTipPopup;
import com.rentafen.broker.widget.poputil.SimpleArrowTipPopup;
import com.rentafen.broker.widget.searchbar.BrokerSearchBar;
import com.rentafen.broker.widget.shadow.ShadowLayout;
import com.rentafen.broker.widget.toast.Toast;
import com.dortefen.house.unify.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrokerControlsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Before
    public void initAppAsTheApplicationDoes() {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void dialogReportsTheClickedButtonAndCloses() {
        final List<Integer> clicks = new ArrayList<>();
        BrokerDialog dialog = BrokerDialog.newInstance()
                .setTitle("请先实名认证")
                .setMessage("使用该功能需要您进行实名认证")
                .setPrimaryText("立即认证")
                .setSecondaryText("取消")
                .setListener((d, type) -> clicks.add(type));
        dialog.show(activity.getFragmentManager(), "dialog");
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("请先实名认证", ((TextView) root.findViewById(R.id.broker_dialog_title)).getText().toString());
        root.findViewById(R.id.broker_dialog_primary).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(BrokerDialog.ButtonActions.PRIMARY, (int) clicks.get(0));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void progressDialogSwitchesFromDoingToDone() {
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
    public void toggleFlipsOnClickAndTellsOnlyRealChanges() {
        BrokerToggleButton toggle = new BrokerToggleButton(activity);
        final List<Boolean> changes = new ArrayList<>();
        toggle.setOnCheckedChangeListener((view, isChecked) -> changes.add(isChecked));

        toggle.performClick();
        toggle.setChecked(true);
        toggle.setChecked(false);

        assertFalse(toggle.isChecked());
        assertEquals(2, changes.size());
        assertTrue(changes.get(0));
    }

    @Test
    public void shadowLayoutKeepsRoomForItsShadow() {
        ShadowLayout layout = new ShadowLayout(activity);
        TextView child = new TextView(activity);
        layout.addView(child);
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 300);

        assertTrue(layout.getPaddingLeft() > 0);
        assertEquals(layout.getPaddingLeft(), child.getLeft());
        assertTrue(child.getRight() <= 500 - layout.getPaddingRight());
    }

    @Test
    public void searchBarShowsClearIconOnlyWithText() {
        BrokerSearchBar bar = new BrokerSearchBar(activity);
        assertNotNull(bar.getEditText());
        bar.getEditText().setText("案例");
        assertEquals(View.VISIBLE, bar.clearButton.getVisibility());

        bar.clearButton.performClick();
        assertEquals("", bar.getText());
        assertEquals(View.GONE, bar.clearButton.getVisibility());
    }

    @Test
    public void indicatorSearchBarOpensTheSearchOnTheFirstTapOnItsField() {
        // The shop list's bar: an indicator, its field disabled, the search opened from its input box.
        activity.setContentView(R.layout.activity_shop_list);
        BrokerSearchBar bar = activity.findViewById(R.id.searchBar);
        bar.searchInput.setEnabled(false);
        final List<View> taps = new ArrayList<>();
        bar.searchButton.setOnClickListener(taps::add);
        ShadowLooper.idleMainLooper();

        int[] at = new int[2];
        bar.searchInput.getLocationInWindow(at);
        float x = at[0] + bar.searchInput.getWidth() / 2f, y = at[1] + bar.searchInput.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(1, taps.size());
    }

    @Test
    public void toastShowsTheMessageLongerForLongTexts() {
        Toast.show("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        Toast.show("网络异常，请稍后重试");
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void tipPopupShowsByItsAnchorAndDismissesItself() {
        TextView anchor = new TextView(activity);
        anchor.setText("通话录音");
        activity.setContentView(anchor);
        final List<android.graphics.PointF> positions = new ArrayList<>();
        ArrowTipPopup popup = new SimpleArrowTipPopup.DefaultArrowTipPopupBuilder(activity)
                .setAnchorView(anchor)
                .setText("录音仅保存30天")
                .setPositionListener(positions::add)
                .build();

        popup.show();
        ShadowLooper.idleMainLooper();
        assertTrue(popup.popupWindow.isShowing());
        assertEquals(1, positions.size());

        ShadowLooper.idleMainLooper(popup.autoDismissDelay, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(popup.popupWindow.isShowing());
    }

}
