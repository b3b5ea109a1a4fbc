/*
 * Single-choice filter panel that works like SingleFilterView, but its row labels come from
 * buildLabel, which can add a colored " 更换" suffix. A row tap confirms at once with the slot
 * position, the label text and the item. Loading data marks the first checked item, or else row 0.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextCenterAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData2;

import java.util.ArrayList;
import java.util.List;

import listener.FilterConfirmListener;

public class SingleSpanFilterView extends BaseFilterView {
    public FilterSingleListView<BaseFilterType> singleListView;

    @Override
    public View initView(final Context context, final FilterConfirmListener confirmListener, final int position) {
        final BaseFilterTextAdapter<BaseFilterType> adapter = new BaseFilterTextCenterAdapter<BaseFilterType>(context, null) {
            @Override
            public CharSequence getItemText(BaseFilterType item) {
                return SingleSpanFilterView.this.buildLabel(context, item);
            }
        };
        singleListView = new FilterSingleListView<BaseFilterType>(context);
        singleListView.setAdapter(adapter);
        singleListView.setOnItemClickListener(new FilterSingleListView.OnItemClickListener<BaseFilterType>() {
            @Override
            public void onItemClick(BaseFilterType data, int position1) {
                // toString drops the color span but keeps the text, so a suffixed row labelled "A"
                // is reported as "A 更换".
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
        SingleFilterData2 singleFilterData = (SingleFilterData2) data;
        List<BaseFilterType> list = singleFilterData.list;
        singleListView.setList(new ArrayList<BaseFilterType>(list));
        boolean hasCheckItem = false;
        // The first checked item wins and the loop stops; with none checked, row 0 is selected.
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

    public CharSequence buildLabel(Context context, BaseFilterType item) {
        // Items with a non-null identify whose text is not "不限" get their label followed by " 更换"
        // in brokerLinkColor; all other items get the plain label. The test reads text, while the
        // label comes from getShowLabel.
        if (item.identify != null && !"不限".equals(item.text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(item.getShowLabel());

            SpannableString ss = new SpannableString(" 更换");
            // The span covers the whole suffix, including its leading space;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the suffix.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.brokerLinkColor)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(ss);
            return builder;
        }
        return item.getShowLabel();
    }
}
