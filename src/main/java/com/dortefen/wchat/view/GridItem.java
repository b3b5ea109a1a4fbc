/*
 * Grid cell contract: create a view under a parent, then bind it.
 */
package com.dortefen.wchat.view;

import android.view.View;
import android.view.ViewGroup;

public interface GridItem {
    View createView(ViewGroup parent);
    void bindView(View view);
}
