package com.rentafen.broker.widget.tabwheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData;
import com.rentafen.broker.widget.tabwheel.model.WheelData;
import com.rentafen.broker.widget.tabwheel.model.WheelListData;
import com.rentafen.broker.widget.tabwheel.model.WheelTabData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelSelectorDialogTest {

    private static WheelTabData tab(String title, String unit, String... names) {
        List<IWheelItemData> items = new ArrayList<>();
        for (String name : names) {
            items.add(new WheelSelectorDialog.WheelItemData(name, name));
        }
        List<WheelListData> columns = new ArrayList<>();
        columns.add(new WheelListData(items, 0, unit));
        return new WheelTabData(title, null, "选择" + title, false, true, columns, null);
    }

    @Test
    public void tappedRowIsSelectedAndConfirmFillsEachTabThenHandsThemOn() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WheelData data = new WheelData(Arrays.asList(tab("户型", "%s室", "1", "2", "3"), tab("朝向", null, "南", "北")));
        WheelSelectorDialog dialog = WheelSelectorDialog.Companion.getInstance(data, false, null, "房屋", 1);
        List<WheelData> selected = new ArrayList<>();
        dialog.setCallback(selected::add);
        dialog.show(activity.getSupportFragmentManager(), "wheel");
        ShadowLooper.idleMainLooper();

        View root = dialog.requireView();
        View wheel = ((LinearLayout) root.findViewById(R.id.wheel_container)).getChildAt(0);
        assertNotNull(wheel);
        // A tap one row below the middle picks the next item, which the wheel scrolls to.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("2室", data.getWheelTabDatas().get(0).getTabValue());

        // Each confirm fills the open tab and opens the next; the confirm that fills the last one hands them on.
        for (int i = 0; i < 2; i++) {
            root.findViewById(R.id.confirm_text).performClick();
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, selected.size());
        assertEquals("南", selected.get(0).getWheelTabDatas().get(1).getTabValue());
        assertEquals("2室", selected.get(0).getWheelTabDatas().get(0).getTabValue());
    }
}
