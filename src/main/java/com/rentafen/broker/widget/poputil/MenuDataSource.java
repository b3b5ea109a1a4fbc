/*
 * The shared contract of both menu adapters, so a menu can be filled and given a click listener
 * whatever row layout it uses.
 */
package com.rentafen.broker.widget.poputil;

import app.widget.TextItemConfig;

import java.util.List;

public interface MenuDataSource {

    public void setData(List<TextItemConfig> items);

    public void setOnItemClickListener(MenuListAdapter.OnItemClickListener listener);

}
