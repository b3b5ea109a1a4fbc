package com.rentafen.broker.widget.filterbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.databinding.ActivityCaseListBinding;
import com.rentafen.android.decorate.databinding.FragmentUnhandledOrdersBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.cases.CaseListActivity;
import com.rentafen.android.decorate.ui.order.OrdersActivity;
import com.rentafen.backend.BackendServer;
import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterMultiSelectAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.DoubleCondition;
import com.rentafen.broker.widget.filterbar.model.DoubleFilterData;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData;
import com.rentafen.broker.widget.filterbar.view.DefaultFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http3.BackendHost;
import factory.BaseFilterViewFactory;

/** The filter bar in the screens that use it: orders (single and two-level lists), cases (multi-select). */
@RunWith(RobolectricTestRunner.class)
public class FilterBarTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = ScreenHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    private static RecyclerView laidOut(View content, int id) {
        RecyclerView list = content.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static TextView tab(FilterBar bar, int position) {
        return (TextView) ((ViewGroup) bar.indicator.getChildAt(position)).getChildAt(0);
    }

    private static int tabTitled(FilterBar bar, String title) {
        for (int i = 0; i < bar.indicator.getChildCount(); i++) {
            if (title.equals(tab(bar, i).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    private static FilterBar ordersFilterBar() {
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        FragmentUnhandledOrdersBinding page = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().getFragments().get(0).requireView());
        return page.filterBar;
    }

    @Test
    public void ordersIntentTabShowsThePickedStateOnTheBar() {
        FilterBar bar = ordersFilterBar();
        bar.indicator.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bar.isPopupShowing());

        RecyclerView rows = laidOut(bar.currentContentView, R.id.recycler_view);
        rows.getChildAt(1).findViewById(R.id.filter_bar_checked_ll).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(bar.isPopupShowing());
        assertEquals("跟进中", tab(bar, 0).getText().toString());
    }

    @Test
    public void ordersCallBackCountTabLinksTheRightRowToItsPeriod() {
        FilterBar bar = ordersFilterBar();
        int position = tabTitled(bar, "回拨次数");
        bar.indicator.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView right = laidOut(bar.currentContentView, R.id.right_recycler_view);
        right.getChildAt(2).findViewById(R.id.filter_bar_checked_ll).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(bar.isPopupShowing());
        assertEquals("近7天", tab(bar, position).getText().toString());
    }

    @Test
    public void caseListStyleTabFiltersByTheCheckedStyles() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ScreenHost.await(() -> activity.styleTypes.size() == 2);
        ActivityCaseListBinding screen = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        FilterBar bar = screen.filterBar;
        bar.indicator.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView rows = laidOut(bar.currentContentView, R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.check_box).performClick();
        rows.getChildAt(1).findViewById(R.id.check_box).performClick();
        bar.currentContentView.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("多选", tab(bar, 1).getText().toString());
        assertEquals("[11, 12]", activity.filterConditions[1]);
    }

    @Test
    public void unknownShowTypeGetsTheDefaultView() {
        FilterData other = new FilterData("server_new_type") {
        };
        assertTrue(new BaseFilterViewFactory().createFilterView(other) instanceof DefaultFilterView);
    }

    @Test
    public void resetClearsEveryLevel() {
        SingleFilterData single = new SingleFilterData();
        single.list = Arrays.asList(new BaseFilterType("1", "a", true));
        single.resetCondition();
        assertFalse(single.list.get(0).isChecked);

        DoubleCondition condition = new DoubleCondition();
        condition.isChecked = true;
        condition.list = Arrays.asList(new BaseFilterType("1", "a", true));
        DoubleFilterData data = new DoubleFilterData();
        data.list = Arrays.asList(condition);
        data.resetCondition();
        assertFalse(condition.isChecked);
        assertFalse(condition.list.get(0).isChecked);
    }

    @Test
    public void contentPositionPastTheLastTabIsRefused() {
        FilterBar bar = ordersFilterBar();
        try {
            bar.setContentAt(bar.indicator.getChildCount(), new View(bar.getContext()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void toggleOutsideTheListChangesNothing() {
        List<BaseFilterType> items = new ArrayList<>(Arrays.asList(new BaseFilterType("a", "a", false)));
        BaseFilterMultiSelectAdapter<BaseFilterType> adapter = new BaseFilterMultiSelectAdapter<BaseFilterType>(RuntimeEnvironment.getApplication(), items) {
            @Override
            public String getItemText(BaseFilterType item) {
                return item.text;
            }
        };
        adapter.toggleItem(1);
        adapter.toggleItem(0);
        assertTrue(items.get(0).isChecked);
    }
}
