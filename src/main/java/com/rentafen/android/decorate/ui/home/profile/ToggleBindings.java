/*
 * Two-way data binding for the sb_checked attribute on BrokerToggleButton: the setter pushes the
 * bound value into the view, the inverse adapter reads it back, and the checkedAttrChanged
 * listener tells the binding when the user toggles.
 */
package com.rentafen.android.decorate.ui.home.profile;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.rentafen.broker.widget.BrokerToggleButton;

public class ToggleBindings {
    @BindingAdapter("sb_checked")
    public static void setChecked(BrokerToggleButton view, boolean newValue) {
        // Skipping an unchanged value keeps a model update from re-firing the change listener and
        // the inverse binding on every pass.
        if (newValue == view.isChecked()) {
            return;
        }
        view.setChecked(newValue);
    }

    @InverseBindingAdapter(attribute = "sb_checked", event = "checkedAttrChanged")
    public static Boolean getCheckedValue(BrokerToggleButton view) {
        return view.isChecked();
    }

    @BindingAdapter("checkedAttrChanged")
    public static void bindCheckedListener(BrokerToggleButton toggleButton, final InverseBindingListener inverseBindingListener) {
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> notifyChanged(inverseBindingListener, buttonView, isChecked));
    }

    /**
     * Only the listener is used; the binding then reads the new state through getCheckedValue.
     */
    public static void notifyChanged(InverseBindingListener inverseBindingListener, BrokerToggleButton buttonView, boolean isChecked) {
        inverseBindingListener.onChange();
    }
}
