package com.rentafen.android.decorate.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rentafen.android.decorate.databinding.ActivityCaseListBinding;
import com.rentafen.android.decorate.databinding.ItemCaseListBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The case list shows the backend's cases, and a tap on its search bar's field opens the case search. */
@RunWith(RobolectricTestRunner.class)
public class CaseListActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void listsTheCasesAndOpensTheSearch() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ActivityCaseListBinding screen = ScreenHost.content(activity);
        assertEquals("三居室现代简约", ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText().toString());

        View field = screen.searchBar.searchInput;
        int[] at = new int[2];
        field.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f);
        assertEquals(CaseSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tap(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
