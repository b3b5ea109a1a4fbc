package com.rentafen.android.decorate.ui.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.databinding.ActivityCallRecordDetailBinding;
import com.rentafen.android.decorate.databinding.ItemCallBackBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCallRecordSingleBindingImpl;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The call-back screen lists the backend's call-backs with when they were answered; a row opens its record and calls, whose remark is saved on the backend. */
@RunWith(RobolectricTestRunner.class)
public class CallBackActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void listsTheCallBacksAndOpensOne() throws Exception {
        CallBackActivity activity = Robolectric.buildActivity(CallBackActivity.class).setup().get();
        ItemCallBackBindingImpl row = ScreenHost.row(activity.allFragment.binding.recycler, ItemCallBackBindingImpl.class);
        assertEquals("王先生", row.mboundView3.getText().toString());
        assertEquals("2026-12-14 11:00:05", row.label.getText().toString()); // when the call was answered

        row.getRoot().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9001", open.getStringExtra("id"));

        // the record's detail: the answering phone of the backend, and a remark saved there
        CallRecordDetailActivity detail = Robolectric.buildActivity(CallRecordDetailActivity.class, open).setup().get();
        ActivityCallRecordDetailBinding screen = ScreenHost.content(detail);
        ScreenHost.await(() -> "138****0001".contentEquals(screen.answerPhoneText.getText()));
        assertEquals("2026-12-14 11:00:05", screen.timeText.getText().toString());
        ItemCallRecordSingleBindingImpl call = ScreenHost.row(screen.recordList, ItemCallRecordSingleBindingImpl.class);
        assertEquals("2026-12-14 11:00:05", call.connectTimeText.getText().toString());
        // the call-back button, and the remark's edit button that opens the editor with its save
        assertTrue(ScreenHost.onScreen(screen.rootLayout) && ScreenHost.onScreen(screen.titleText));
        screen.titleText.performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(detail, R.id.et_content) != null);
        assertTrue(ScreenHost.onScreen(ScreenHost.dialogView(detail, R.id.btn_publish)));
        ((EditText) ScreenHost.dialogView(detail, R.id.et_content)).setText("周末回电");
        ScreenHost.dialogView(detail, R.id.btn_publish).performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(detail, R.id.et_content) == null);
        ActivityCallRecordDetailBinding again = ScreenHost.content(Robolectric.buildActivity(CallRecordDetailActivity.class, open).setup().get());
        ScreenHost.await(() -> again.getViewModel().getRecord().get() != null
                && "周末回电".equals(again.getViewModel().getRecord().get().getRemark()));
    }
}
