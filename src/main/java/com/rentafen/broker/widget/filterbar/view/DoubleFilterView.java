/*
 * Two-level filter panel: the DoubleCondition parents fill the left list of a
 * FilterDoubleListView, and each parent's own list fills the right list. setDataForView loads the
 * parents and opens the checked one. The click listeners report either a childless parent or a
 * chosen child through the confirm listener, tagged with the slot position given to initView.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.DoubleCondition;
import com.rentafen.broker.widget.filterbar.model.DoubleFilterData;
import com.rentafen.broker.widget.filterbar.model.FilterData;

import java.util.ArrayList;
import java.util.List;

import listener.FilterConfirmListener;

public class DoubleFilterView extends BaseFilterView {
    public FilterDoubleListView<BaseFilterType, BaseFilterType> doubleListView;
    /**
     * Same list object as the DoubleFilterData's, not a copy; the left adapter indexes it by row,
     * so it must line up with the left list.
     */
    public List<DoubleCondition> conditions;

    @Override
    public View initView(Context context, final FilterConfirmListener confirmListener, final int position) {
        final BaseFilterTextAdapter<BaseFilterType> leftViewAdapter = new BaseFilterTextAdapter<BaseFilterType>(context, null) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                DoubleCondition item = conditions.get(position);
                // Here position is the row index. Checked parent rows get the light grey fill and
                // the others stay white, which marks the open parent.
                holder.itemView.setBackgroundColor(item.isChecked ? Color.parseColor("#FBFAFA") : Color.WHITE);
            }

            @Override
            public String getItemText(BaseFilterType item) {
                if (item instanceof DoubleCondition) {
                    return item.getShowLabel();
                }
                // Items that are not DoubleCondition show an empty label.
                return "";
            }
        };
        final BaseFilterTextAdapter<BaseFilterType> rightViewAdapter = new BaseFilterTextAdapter<BaseFilterType>(context, null) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Right-hand rows are always filled grey, whatever their state.
                holder.itemView.setBackgroundColor(Color.parseColor("#FBFAFA"));
            }

            @Override
            public String getItemText(BaseFilterType item) {
                return item.getShowLabel();
            }
        };

        doubleListView = new FilterDoubleListView<BaseFilterType, BaseFilterType>(context);
        doubleListView.setLeftAdapter(leftViewAdapter);
        doubleListView.setRightAdapter(rightViewAdapter);
        doubleListView.setLeftItemClickListener(new FilterDoubleListView.LeftItemClickListener<BaseFilterType, BaseFilterType>() {
            @Override
            public void onRightListEmpty(BaseFilterType data, int index, boolean hasChecked) {
                // A parent with no children is itself the result, but it is confirmed only when
                // hasChecked is false; position here is the slot index captured from initView.
                if (!hasChecked) {
                    confirmListener.onFilterConfirm(position, data.getShowLabel(), data);
                }
            }

            @Override
            public List<BaseFilterType> getRightList(BaseFilterType leftItem, final int position, boolean hasChecked) {
                // The children go into a new list; a left item that is not a DoubleCondition
                // yields an empty right list.
                final List<BaseFilterType> list = new ArrayList<BaseFilterType>();
                if (leftItem instanceof DoubleCondition) {
                    list.addAll(((DoubleCondition) leftItem).list);
                }
                return list;
            }
        });
        doubleListView.setRightItemClickListener(new FilterDoubleListView.RightItemClickListener<BaseFilterType, BaseFilterType>() {
            @Override
            public void onRightItemClick(BaseFilterType parentItem, BaseFilterType data, int index, boolean hasChecked) {
                // Linking the child to its parent lets the receiver read both levels from the one
                // reported item. The label sent is the parent's, and parentItem must be a
                // DoubleCondition or the cast throws.
                data.parent = parentItem;
                confirmListener.onFilterConfirm(position,
                        ((DoubleCondition) parentItem).getShowLabel(),
                        data);
            }
        });


        return doubleListView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);
        DoubleFilterData doubleFilterData = (DoubleFilterData) data;
        conditions = doubleFilterData.list;

        ArrayList<BaseFilterType> leftList = new ArrayList<BaseFilterType>();
        leftList.addAll(conditions);
        // doubleListView exists only after initView, so this method depends on createFilterView
        // having run.
        doubleListView.setLeftList(leftList);

        int selectedPosition = 0;
        int count = conditions.size();
        // The last checked parent wins: with checks at rows 1 and 3, selectedPosition ends as 3,
        // and with none it stays 0. Each unchecked parent gets resetCondition.
        for (int i = 0; i < count; i++) {
            DoubleCondition condition = conditions.get(i);
            if (condition.isChecked) {
                selectedPosition = i;
            } else {
                condition.resetCondition();
            }
        }

        // An empty list skips the selection, since get(0) would throw.
        if (conditions.size() > 0) {
            DoubleCondition defaultSelection = conditions.get(selectedPosition);
            doubleListView.selectLeftItem(doubleListView.getLeftItemClickListener(), selectedPosition, defaultSelection, true);
        }
    }
}
