/*
 * Wraps a filter item layout whose root is itself the TextView, so bind needs no child lookup and
 * both fields point at the same view.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentafen.android.decorate.R;

public final class ItemFilterBarMultiTypeFilterItemBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView primaryText;

    public ItemFilterBarMultiTypeFilterItemBinding(@NonNull TextView rootView,
            @NonNull TextView primaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterBarMultiTypeFilterItemBinding bind(@NonNull View view) {
        // A null view fails here with the message rootView; a root that is not a TextView fails on
        // the cast below with ClassCastException.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        TextView primaryText = (TextView) view;

        // The same reference is passed twice, so changes made through primaryText and through
        // rootView affect one view.
        return new ItemFilterBarMultiTypeFilterItemBinding(primaryText, primaryText);
    }

    @NonNull
    public static ItemFilterBarMultiTypeFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFilterBarMultiTypeFilterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is built detached and added afterwards only when attachToParent is true, which
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_filter_bar_multi_type_filter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
