/*
 * Receives soft-keyboard show and hide changes with the pixel height hidden below the visible
 * area.
 */
package com.rentafen.android.decorate.ui.order;

public interface KeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible, int windowBottom);
}
