package com.rentafen.android.decorate.ui.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentafen.android.decorate.common.http.response.RemarkSaveResult;
import com.rentafen.android.decorate.databinding.ActivityRemarkBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An order customer's remark screen (the order detail's remark button) loads the customer's remark
 * and follow-up tags, saves the edit on the backend and hands the saved remark back.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    private static ActivityRemarkBinding open(Activity[] activity) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkActivity.class)
                .putExtra("biz", "app").putExtra("bizId", "1").putExtra("userId", "90001")
                .putExtra("userType", "1").putExtra("userStatus", "1");
        activity[0] = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        ActivityRemarkBinding screen = ScreenHost.content(activity[0]);
        // the follow-up status the customer has now ("未联系") shows among the sub-statuses
        ScreenHost.await(() -> screen.intentionSubStatusList.getChildCount() > 0);
        return screen;
    }

    @Test
    public void savesTheRemarkAndShowsItWhenOpenedAgain() throws Exception {
        Activity[] activity = new Activity[1];
        ActivityRemarkBinding screen = open(activity);
        screen.remarkNameEdit.setText("张先生");
        screen.remarkInfoEdit.setText("周末上门量房");
        screen.saveButton.performClick();
        ScreenHost.await(() -> activity[0].isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity[0]).getResultCode());
        RemarkSaveResult saved = shadowOf(activity[0]).getResultIntent().getParcelableExtra("result");
        assertEquals("周末上门量房", saved.getRemark());
        assertEquals("未联系", saved.getUserSubIntentName());

        ActivityRemarkBinding again = open(activity);
        assertEquals("张先生", again.remarkNameEdit.getText().toString());
        assertTrue(again.remarkInfoEdit.getText().toString().startsWith("周末上门量房"));
    }
}
