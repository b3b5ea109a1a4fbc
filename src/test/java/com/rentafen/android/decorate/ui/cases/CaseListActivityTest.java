package com.rentafen.android.decorate.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.databinding.ActivityCaseListBinding;
import com.rentafen.android.decorate.databinding.ItemCaseListBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.http3.BackendHost;

/** The case list shows the backend's cases, and a tap on its search bar's field opens the case search. */
@RunWith(RobolectricTestRunner.class)
public class CaseListActivityTest {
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
    public void listsTheCasesAndOpensTheSearch() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ActivityCaseListBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ScreenHost.await(() -> caseRow(screen) != null);
        assertEquals("三居室现代简约", caseRow(screen).titleText.getText().toString());

        View field = screen.searchBar.searchInput;
        int[] at = new int[2];
        field.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f);
        assertEquals(CaseSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static ItemCaseListBinding caseRow(ActivityCaseListBinding screen) {
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            ViewDataBinding row = DataBindingUtil.getBinding(screen.recyclerView.getChildAt(i));
            if (row instanceof ItemCaseListBinding) {
                return (ItemCaseListBinding) row;
            }
        }
        return null;
    }

    private static void tap(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
