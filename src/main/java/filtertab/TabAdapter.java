package filtertab;

import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

/**
 * Tabs of a FilterBar: titles, checked states and the filter view of each tab.
 */
public interface TabAdapter {

    int getTabCount();

    String getTabTitle(int position);

    BaseFilterView getFilterView(int position);

    boolean[] getCheckedStates();
}
