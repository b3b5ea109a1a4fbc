package listener;

import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

/**
 * Receives what a filter view of the filter bar confirms; position is the tab's index.
 */
public interface FilterConfirmListener {

    void onFilterConfirm(int position, String title, BaseFilterType item);

    void onMultiFilterConfirm(int position, List<BaseFilterType> items);
}
