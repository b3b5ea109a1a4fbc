/*
 * Callback with no arguments, fired after the batch selection changes.
 */
package com.rentafen.android.decorate.wchat.batch.presenter;

public interface SelectionListener {
    void onSelectionChanged();
}
