/*
 * Multi-choice filter panel. Row taps keep selectedItems in step with each item's checked flag.
 * The confirm button folds the selection into one BaseFilterType holding a summary label and the
 * selection as fastjson JSON, and sends it to the confirm listener with the slot position.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.adapter.BaseFilterMultiSelectAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.MutliSelectFilterData;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

import listener.FilterConfirmListener;

public class MultiSelectFilterView extends BaseFilterView {
    public MultiSelectListView<BaseFilterType> multiSelectListView;
    /**
     * Holds the same item objects as the filter data, since the list handed to the view is only a
     * shallow copy.
     */
    public List<BaseFilterType> selectedItems = new ArrayList<BaseFilterType>();

    @Override
    public View initView(Context context, final FilterConfirmListener
            confirmListener, final int position) {
        BaseFilterMultiSelectAdapter<BaseFilterType> adapter = new BaseFilterMultiSelectAdapter<BaseFilterType>(context, null) {
            @Override
            public String getItemText(BaseFilterType item) {
                return item.getShowLabel();
            }
        };
        multiSelectListView = new MultiSelectListView<BaseFilterType>(context);
        multiSelectListView.setAdapter(adapter);
        multiSelectListView.setItemSelectListener(new MultiSelectListView.ItemSelectListener<BaseFilterType>() {
            @Override
            public void onItemSelected(BaseFilterType data, int pos) {
                // Reads the flag as it stands when the callback fires; remove drops only the first
                // equal entry.
                if (data.isChecked) {
                    selectedItems.add(data);
                } else {
                    selectedItems.remove(data);
                }
            }
        });
        multiSelectListView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                String label = "";
                // No selection gives "全部", one gives that item's label, and two or more give "多选".
                if (selectedItems.size() == 0) {
                    label = "全部";
                } else if (selectedItems.size() == 1) {
                    label = selectedItems.get(0).getShowLabel();
                } else {
                    label = "多选";
                }
                // The whole selection is serialized, so the receiver recovers the chosen items
                // from the JSON, not from the label.
                String jsonStr = com.alibaba.fastjson.JSON.toJSONString(selectedItems);
                BaseFilterType item = new BaseFilterType(jsonStr, label, true);
                confirmListener.onFilterConfirm(position, label, item);
            }
        });
        return multiSelectListView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);
        MutliSelectFilterData multiSelectData = (MutliSelectFilterData) data;
        List<BaseFilterType> list = multiSelectData.list;
        multiSelectListView.setList(new ArrayList<BaseFilterType>(list));
        // 收集已勾选的条目
        int count = list.size();
        // Cleared first so that reloading does not duplicate entries, then rebuilt from the
        // checked flags in list order.
        selectedItems.clear();
        for (int i = 0; i < count; i++) {
            BaseFilterType item = (BaseFilterType) list.get(i);
            if (item.isChecked) {
                selectedItems.add(item);
            }
        }
    }
}
