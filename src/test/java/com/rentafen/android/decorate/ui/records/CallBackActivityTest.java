package com.rentafen.android.decorate.ui.records;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.databinding.ItemCallBackBinding;
import com.rentafen.android.decorate.databinding.ItemCallBackBindingImpl;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http3.BackendHost;

/** The call-back screen lists the backend's call-backs; a row opens its record. */
@RunWith(RobolectricTestRunner.class)
public class CallBackActivityTest {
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
    public void listsTheCallBacksAndOpensOne() throws Exception {
        CallBackActivity activity = Robolectric.buildActivity(CallBackActivity.class).setup().get();
        RecyclerView list = activity.allFragment.binding.recycler;
        ScreenHost.await(() -> list.getChildCount() > 0
                && DataBindingUtil.getBinding(list.getChildAt(0)) instanceof ItemCallBackBinding);

        ItemCallBackBindingImpl row = DataBindingUtil.getBinding(list.getChildAt(0));
        assertEquals("王先生", row.mboundView3.getText().toString());

        row.getRoot().performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("id"));
    }
}
