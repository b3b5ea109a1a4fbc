package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import com.rentafen.broker.widget.filterbar.interfaces.BottomMarginable;

import java.util.List;

/**
 * des:Double list. The left and right adapters need to be set, and the item click
 * listeners decide what the right list shows
 *
 * @param <LE> left adapter item entity data
 * @param <RE> right adapter item entity data
 */
public class FilterDoubleListView<LE extends BaseFilterType, RE extends BaseFilterType> extends LinearLayout implements BottomMarginable {

    public RecyclerView leftRecyclerView;
    public RecyclerView rightRecyclerView;
    public BaseFilterTextAdapter<LE> leftAdapter;
    public BaseFilterTextAdapter<RE> rightAdapter;

    public LeftItemClickListener<LE, RE> leftItemClickListener;

    //Current item of the left adapter
    public int leftCurrentPosition;
    /**
     * Recorded only on a right-item click. leftCurrentPosition, by contrast, follows every left
     * selection.
     */
    public int selectedLeftPosition;
    public int selectedRightPosition;

    public FilterDoubleListView(Context context) {
        this(context, null);
    }

    public FilterDoubleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public FilterDoubleListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.fitler_double_list_merge_layout, this);

        leftRecyclerView = (RecyclerView) findViewById(R.id.left_recycler_view);
        rightRecyclerView = (RecyclerView) findViewById(R.id.right_recycler_view);

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        leftRecyclerView.addItemDecoration(new IDividerItemDecoration(context));
        rightRecyclerView.addItemDecoration(new IDividerItemDecoration(context));

        // The right list stays hidden until a left selection yields a non-empty right list.
        leftRecyclerView.setVisibility(VISIBLE);
        rightRecyclerView.setVisibility(GONE);
    }

    /**
     * 清理所有选中的item
     */
    public void clearAdapters() {
        // Both adapters must already be set, or this throws a NullPointerException.
        leftAdapter.clearChecked();
        rightAdapter.clearChecked();
    }

    /**
     * Bottom margin of the list
     */
    @Override
    public int getBottomMargin() {
        return 1;
    }

    public int getLeftCurrentPosition() {
        return leftCurrentPosition;
    }

    public LeftItemClickListener<LE, RE> getLeftItemClickListener() {
        return leftItemClickListener;
    }

    public RecyclerView getLeftRecyclerView() {
        return leftRecyclerView;
    }

    public RecyclerView getRightRecyclerView() {
        return rightRecyclerView;
    }

    public FilterDoubleListView<LE, RE> setLeftAdapter(BaseFilterTextAdapter<LE> leftAdapter) {
        this.leftAdapter = leftAdapter;
        leftRecyclerView.setAdapter(leftAdapter);
        return this;
    }

    /**
     * Selects a left item and shows the right list obtained from the listener
     */
    public void selectLeftItem(LeftItemClickListener<LE, RE> leftListener, int position, LE leftData, boolean isReselect) {
        // Order matters: mark the left item and record its position before asking the listener. A
        // null or empty right list makes the right view INVISIBLE, which keeps its space, and then
        // calls onRightListEmpty. With a null listener, the right view is left as it was.
        leftAdapter.selectItem(position);
        leftCurrentPosition = position;
        if (leftListener != null) {
            final List<RE> rightList = leftListener.getRightList(leftData, position, isReselect);
            if (rightList != null && !rightList.isEmpty()) {
                rightAdapter.setList(rightList);
                getRightRecyclerView().setVisibility(VISIBLE);
            } else {
                getRightRecyclerView().setVisibility(INVISIBLE);
                leftListener.onRightListEmpty(leftData, position, isReselect);
            }
        }
    }

    public FilterDoubleListView<LE, RE> setRightAdapter(BaseFilterTextAdapter<RE> rightAdapter) {
        this.rightAdapter = rightAdapter;
        rightRecyclerView.setAdapter(rightAdapter);
        return this;
    }

    /**
     * Call this after setLeftAdapter. The click wrapper goes onto the current left adapter, so it
     * is lost if that adapter is replaced later.
     */
    public FilterDoubleListView<LE, RE> setLeftItemClickListener(final LeftItemClickListener<LE, RE> listener) {
        leftItemClickListener = listener;
        leftAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<LE>() {
            @Override
            public void onItemClick(View view, int position, LE data) {
                // Clicks coming from the list always pass isReselect as false.
                selectLeftItem(listener, position, data, false);
            }
        });
        return this;
    }

    /**
     * Call this after setRightAdapter. A click saves leftCurrentPosition as the selected left
     * position and reports the left item at that index. The listener may be null, in which case
     * only the positions are saved.
     */
    public FilterDoubleListView<LE, RE> setRightItemClickListener(final RightItemClickListener<LE, RE> listener) {
        rightAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RE>() {
            @Override
            public void onItemClick(View view, int position, RE data) {
                selectedLeftPosition = leftCurrentPosition;
                selectedRightPosition = position;
                if (listener != null) {
                    listener.onRightItemClick(leftAdapter.getItem(selectedLeftPosition), data, position, false);
                }
            }
        });
        return this;
    }

    /**
     * Only setLeftList uses this check. The other methods touch the adapters directly.
     */
    public final void checkAdapterNotNull(BaseAdapter adapter) {
        if (adapter == null) {
            throw new IllegalStateException("The Adapter must not be null!");
        }
    }

    public void setLeftList(List<LE> list) {
        checkAdapterNotNull(leftAdapter);
        leftAdapter.setList(list);
    }

    /**
     * Interface that handles right item click events
     *
     * @param <LE> Left data entity
     * @param <RE> Right data entity
     */
    public interface RightItemClickListener<LE, RE> {
        /**
         * right item clicked
         *
         * @param leftItem   Current selected item of left
         * @param rightItem  Current selected item of right
         * @param rightIndex Position of the selected item of right
         */
        void onRightItemClick(LE leftItem, RE rightItem, int rightIndex, boolean isReselect);
    }

    /**
     * Interface of click listener for left
     *
     * @param <LE> Left data entity
     * @param <RE> Right data entity
     */
    public interface LeftItemClickListener<LE, RE> {
        /**
         * Obtain right data based on left click
         *
         * @param leftItem          Currently selected left item
         * @param leftItemPosition  Currently selected left item position
         */
        List<RE> getRightList(LE leftItem, int leftItemPosition, boolean isReselect);

        /**
         * 右侧数据为空的时候回调
         *
         * @param leftItem          Currently selected left item
         * @param leftItemPosition  Currently selected left item position
         */
        void onRightListEmpty(LE leftItem, int leftItemPosition, boolean isReselect);
    }
}
