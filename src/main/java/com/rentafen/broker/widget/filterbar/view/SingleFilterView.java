/*
 * Single-choice filter panel over a FilterSingleListView with centered text rows. A row tap
 * confirms at once with the slot position, the row's label and the row's item. setDataForView
 * marks the first checked item, or else row 0.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextCenterAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData;

import java.util.ArrayList;
import java.util.List;

import listener.FilterConfirmListener;

public class SingleFilterView extends BaseFilterView {
    public FilterSingleListView<BaseFilterType> singleListView;

    @Override
    public View initView(Context context, final FilterConfirmListener confirmListener, final int position) {
        final BaseFilterTextAdapter<BaseFilterType> adapter = new BaseFilterTextCenterAdapter<BaseFilterType>(context, null) {
            @Override
            public String getItemText(BaseFilterType item) {
                return item.getShowLabel();
            }
        };
        singleListView = new FilterSingleListView<BaseFilterType>(context);
        singleListView.setAdapter(adapter);
        singleListView.setOnItemClickListener(new FilterSingleListView.OnItemClickListener<BaseFilterType>() {
            @Override
            public void onItemClick(BaseFilterType data, int position1) {
                // The label and item are read back from the adapter by row index rather than taken
                // from data; position is the slot index from initView.
                confirmListener.onFilterConfirm(position
                        , adapter.getItemText(adapter.getItem(position1)).toString()
                        , adapter.getItem(position1));
            }
        });
        return singleListView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);
        SingleFilterData singleFilterData = (SingleFilterData) data;
        List<BaseFilterType> list = singleFilterData.list;
        // Passes a copy, so the view's list is a separate list object from the data's.
        singleListView.setList(new ArrayList<BaseFilterType>(list));
        boolean hasCheckItem = false;
        // Only the first checked item is selected and the loop stops; for example, checks at 2 and
        // 4 select 2. With none checked, row 0 is selected, even for an empty list.
        for (int i = 0; i < list.size(); i++) {
            BaseFilterType item = list.get(i);
            if (item.isChecked) {
                singleListView.selectPosition(i);
                hasCheckItem = true;
                break;
            }
        }
        if (!hasCheckItem) {
            singleListView.selectPosition(0);
        }
    }
}
