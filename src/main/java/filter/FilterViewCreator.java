package filter;

import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

/**
 * Makes the filter view that shows one FilterData (FilterDataTabAdapter).
 */
public interface FilterViewCreator {

    BaseFilterView createFilterView(FilterData data);
}
