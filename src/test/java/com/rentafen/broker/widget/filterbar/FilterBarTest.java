package com.rentafen.broker.widget.filterbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterMultiSelectAdapter;
import com.rentafen.broker.widget.filterbar.adapter.FilterDataTabAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.DoubleCondition;
import com.rentafen.broker.widget.filterbar.model.DoubleFilterData;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.GridSelectFilterData;
import com.rentafen.broker.widget.filterbar.model.MutliSelectFilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData;
import com.rentafen.broker.widget.filterbar.view.BaseFilterView;
import com.rentafen.broker.widget.filterbar.view.DefaultFilterView;
import com.rentafen.broker.widget.filterbar.view.DoubleFilterView;
import com.rentafen.broker.widget.filterbar.view.MultiSelectFilterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import factory.BaseFilterViewFactory;
import listener.FilterConfirmListener;

@RunWith(RobolectricTestRunner.class)
public class FilterBarTest {

    private Activity activity;
    private FilterBar bar;
    private final List<String> confirmed = new ArrayList<>();
    private final List<BaseFilterType> confirmedItems = new ArrayList<>();

    private final FilterConfirmListener listener = new FilterConfirmListener() {
        @Override
        public void onFilterConfirm(int position, String title, BaseFilterType item) {
            confirmed.add(position + ":" + title);
            confirmedItems.add(item);
        }

        @Override
        public void onMultiFilterConfirm(int position, List<BaseFilterType> items) {
            confirmed.add(position + ":" + items.size());
            confirmedItems.addAll(items);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        bar = new FilterBar(activity);
        bar.setContentView();
        activity.setContentView(bar);
    }

    private void setTabs(FilterData... data) {
        bar.setFilterTabAdapter(new FilterDataTabAdapter(activity, Arrays.asList(data), new BaseFilterViewFactory(), listener));
    }

    private static RecyclerView laidOut(View content, int id) {
        RecyclerView list = id == 0 ? findList((ViewGroup) content) : content.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        return null;
    }

    private static SingleFilterData single(String title, BaseFilterType... items) {
        SingleFilterData data = new SingleFilterData();
        data.tabTitle = title;
        data.list = new ArrayList<>(Arrays.asList(items));
        return data;
    }

    @Test
    public void tabOpensItsListAndARowConfirmsTheChoice() {
        setTabs(single("状态", new BaseFilterType("", "不限", false), new BaseFilterType("1", "跟进中", false)),
                single("员工", new BaseFilterType("", "不限", false)));
        ViewGroup indicator = bar.indicator;
        assertEquals(2, indicator.getChildCount());
        assertEquals("员工", ((TextView) ((ViewGroup) indicator.getChildAt(1)).getChildAt(0)).getText().toString());

        indicator.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bar.isPopupShowing());

        RecyclerView list = laidOut(bar.currentContentView, R.id.recycler_view);
        list.getChildAt(1).findViewById(R.id.filter_bar_checked_ll).performClick();
        assertEquals(Arrays.asList("0:跟进中"), confirmed);
        assertEquals("1", confirmedItems.get(0).identify);

        bar.collapse(true);
        ShadowLooper.idleMainLooper();
        assertFalse(bar.isPopupShowing());
    }

    @Test
    public void doubleFilterLinksTheRightRowToItsCondition() {
        DoubleCondition week = new DoubleCondition();
        week.identify = "callbackNum7";
        week.text = "近7天";
        week.list = Arrays.asList(new BaseFilterType("1", "不限", false), new BaseFilterType("2", "0次", false));
        DoubleFilterData data = new DoubleFilterData();
        data.tabTitle = "回拨次数";
        data.list = Arrays.asList(week);

        DoubleFilterView view = (DoubleFilterView) new BaseFilterViewFactory().createFilterView(data);
        view.createFilterView(activity, listener, 0);
        view.setDataForView(data);
        RecyclerView right = laidOut(view.getContentView(), R.id.right_recycler_view);
        right.getChildAt(1).findViewById(R.id.filter_bar_checked_ll).performClick();

        assertEquals(Arrays.asList("0:近7天"), confirmed);
        assertEquals("callbackNum7", confirmedItems.get(0).parent.identify);
    }

    @Test
    public void multiSelectConfirmsTheCheckedItemsAsJson() {
        MutliSelectFilterData data = new MutliSelectFilterData();
        data.tabTitle = "风格";
        data.list = Arrays.asList(new BaseFilterType("a", "现代", true), new BaseFilterType("b", "中式", true));
        MultiSelectFilterView view = (MultiSelectFilterView) new BaseFilterViewFactory().createFilterView(data);
        view.createFilterView(activity, listener, 2);
        view.setDataForView(data);

        view.getContentView().findViewById(R.id.tv_confirm).performClick();

        assertEquals(Arrays.asList("2:多选"), confirmed);
        assertEquals(2, JSON.parseArray(confirmedItems.get(0).identify).size());
    }

    @Test
    public void gridConfirmsTheTappedChoicesOnDone() {
        GridSelectFilterData data = new GridSelectFilterData();
        data.viewTitle = "面积";
        data.list = Arrays.asList(new BaseFilterType("1", "60平以下", false), new BaseFilterType("2", "60-90平", false));
        BaseFilterView view = new BaseFilterViewFactory().createFilterView(data);
        view.createFilterView(activity, listener, 1);
        view.setDataForView(data);
        ViewGroup grid = (ViewGroup) view.getContentView();
        RecyclerView cells = laidOut(grid, 0);

        cells.getChildAt(1).performClick();
        grid.getChildAt(grid.getChildCount() - 1).performClick();

        assertEquals(Arrays.asList("1:1"), confirmed);
        assertEquals("2", confirmedItems.get(0).identify);
    }

    @Test
    public void unknownShowTypeGetsTheDefaultView() {
        FilterData other = new FilterData("server_new_type") {
        };
        assertTrue(new BaseFilterViewFactory().createFilterView(other) instanceof DefaultFilterView);
    }

    @Test
    public void resetClearsEveryLevel() {
        SingleFilterData single = single("状态", new BaseFilterType("1", "a", true));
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
        setTabs(single("状态", new BaseFilterType("", "不限", false)));
        try {
            bar.setContentAt(1, new View(activity));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void toggleOutsideTheListChangesNothing() {
        List<BaseFilterType> items = new ArrayList<>(Arrays.asList(new BaseFilterType("a", "a", false)));
        BaseFilterMultiSelectAdapter<BaseFilterType> adapter = new BaseFilterMultiSelectAdapter<BaseFilterType>(activity, items) {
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
