/*
 * Callback interface with one no-argument hook for a reset event.
 */
package com.android.gmacs.chat.view.widget;

public interface ResetListener {
    void onReset();
}
