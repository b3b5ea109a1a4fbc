package adapter;

import android.content.Context;

import com.rentafen.broker.widget.tabwheel.TabWheelSelectorDialog;
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData;

import java.util.List;

/**
 * The items of one wheel column: each item's name, formatted with the column's unit.
 */
public class WheelAdapter {
    private final List<IWheelItemData> items;
    private final String unit;

    public WheelAdapter(Context context, List<IWheelItemData> items, String unit) {
        this.items = items;
        this.unit = unit;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items.get(index) == null) {
            return "";
        }
        String text = TabWheelSelectorDialog.Companion.buildTabValueString(items.get(index), unit);
        return text == null ? "" : text;
    }
}
