package com.rentafen.android.decorate.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.databinding.ActivityBaseSearchBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.databinding.ActivityCaseListBinding;
import com.rentafen.android.decorate.databinding.ItemCaseListBinding;
import com.rentafen.android.decorate.databinding.ItemSearchPromptBindingImpl;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The case list shows the backend's cases, filtered by the styles picked, and a tap on its search
 * bar's field opens the case search, which finds a case by a word of its title; a search that finds
 * no case offers to clear it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseListActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void listsTheCasesAndSearchesThem() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ActivityCaseListBinding screen = ScreenHost.content(activity);
        assertEquals("三居室现代简约", ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText().toString());

        View field = screen.searchBar.searchInput;
        int[] at = new int[2];
        field.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaseSearchActivity.class.getName(), open.getComponent().getClassName());

        // the search screen asks for the keyboard half a second after it opens
        CaseSearchActivity search = Robolectric.buildActivity(CaseSearchActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ActivityBaseSearchBinding searchScreen = ScreenHost.content(search);
        assertEquals(searchScreen.searchBarBinding.searchEditText, search.getCurrentFocus());
        searchScreen.searchBarBinding.searchEditText.setText("三居");
        ItemSearchPromptBindingImpl found = ScreenHost.row(searchScreen.searchPromptList, ItemSearchPromptBindingImpl.class);
        assertEquals("三居室现代简约", found.tipView.getText().toString());
    }

    @Test
    public void theStylePickedInTheFilterListsTheCasesOfThatStyle() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ActivityCaseListBinding screen = ScreenHost.content(activity);
        assertEquals("三居室现代简约", ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText().toString());
        ScreenHost.await(() -> activity.styleTypes.size() == 2);
        screen.filterBar.indicator.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView styles = screen.filterBar.currentContentView.findViewById(com.rentafen.broker.widget.R.id.recycler_view);
        styles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        styles.layout(0, 0, 1080, 1920);
        styles.getChildAt(1).findViewById(com.rentafen.broker.widget.R.id.check_box).performClick(); // 北欧
        screen.filterBar.currentContentView.findViewById(com.rentafen.broker.widget.R.id.tv_confirm).performClick();

        ScreenHost.await(() -> "两居室北欧风".contentEquals(ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText()));
    }

    @Test
    public void aSearchThatFindsNoCaseOffersToClearIt() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ActivityCaseListBinding screen = ScreenHost.content(activity);
        ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class);
        // the case search hands back a word that no case's title has
        activity.onActivityResult(activity.REQ_CODE_SEARCH, Activity.RESULT_OK, new Intent().putExtra("KEY_SEARCH", "没有这个"));
        ViewCommEmptyBinding empty = ScreenHost.row(screen.recyclerView, ViewCommEmptyBinding.class);
        assertTrue(ScreenHost.onScreen(empty.titleText));
        ScreenHost.settled(screen.refreshLayout); // the user taps once the list's refresh has ended
        empty.titleText.performClick();
        ScreenHost.await(() -> "三居室现代简约".contentEquals(ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText()));
        assertEquals("", screen.searchBar.searchInput.getText().toString());
    }

    @Test
    public void anIdSearchAfterAWordSearchShowsThatCaseWithNoWordMarked() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ActivityCaseListBinding screen = ScreenHost.content(activity);
        ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class);
        // a word search marks the word in the titles
        activity.onActivityResult(activity.REQ_CODE_SEARCH, Activity.RESULT_OK, new Intent().putExtra("KEY_SEARCH", "居室"));
        ScreenHost.await(() -> marks(ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText()) == 1);
        ScreenHost.settled(screen.refreshLayout);

        // then the case search hands back a case's id: that case shows, with the old word no longer marked
        activity.onActivityResult(activity.REQ_CODE_SEARCH, Activity.RESULT_OK, new Intent().putExtra("KEY_ID", "5002"));
        ScreenHost.await(() -> "两居室北欧风".contentEquals(ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText()));
        assertEquals(0, marks(ScreenHost.row(screen.recyclerView, ItemCaseListBinding.class).titleText.getText()));
    }

    private static int marks(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length : 0;
    }

    private static void tap(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
