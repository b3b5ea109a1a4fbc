/*
 * Maps one FilterModel to its pop-up view; ListFilterProvider calls this once per createView.
 */
package com.rentafen.broker.widget.filterbar.interfaces;

import com.rentafen.broker.widget.filterbar.model.FilterModel;
import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

public interface FilterViewFactory {

    BaseFilterView createFilterView(FilterModel model);

}
