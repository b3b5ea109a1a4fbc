/*
 * Callback fired after BatchOperationPresenter's set of selected conversations changes.
 */
package com.dortefen.wchat.batch.presenter;

public interface SelectionListener {
    void onSelectionChanged();
}
