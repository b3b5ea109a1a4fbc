/*
 * Holds direct references to a filter block's root LinearLayout, its RecyclerView of items and its
 * title TextView. inflate creates the layout without attaching it and hands it to bind, which
 * looks up both children by id and fails at once if either is absent.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class ItemFilterBarMultiTypeFilterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView items;

    @NonNull
    public final TextView title;

    public ItemFilterBarMultiTypeFilterBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView items, @NonNull TextView title) {
        this.rootView = rootView;
        this.items = items;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterBarMultiTypeFilterBinding bind(@NonNull View view) {
        int id;
        // The labeled block lets either failed lookup jump straight to the error path while id
        // still holds the view that was not found; for example, a missing title reports the title
        // id's resource name.
        missingId: {
            id = R.id.items;
            RecyclerView items = ViewBindings.findChildViewById(view, id);
            if (items == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast without a check, so a root of any other type throws
            // ClassCastException.
            return new ItemFilterBarMultiTypeFilterBinding((LinearLayout) view, items, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemFilterBarMultiTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFilterBarMultiTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards still lets the parent
        // supply layout params; when attachToParent is true the parent must be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.item_filter_bar_multi_type_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
