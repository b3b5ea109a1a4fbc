/*
 * Wraps the customers search-result layout, holding its root LinearLayout, the back and clear
 * buttons, the search bar and a fragment container. inflate loads the layout and passes the root
 * to bind. bind looks up each required child by id in a fixed order and either builds the binding
 * or throws, naming the first view it could not find.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class ActivityCustomersSearchResultBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView clearTextButton;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final TextView searchBar;

    public ActivityCustomersSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
        @NonNull ImageView clearTextButton, @NonNull FrameLayout fragmentContainer,
        @NonNull TextView searchBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.clearTextButton = clearTextButton;
        this.fragmentContainer = fragmentContainer;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCustomersSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomersSearchResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterward keeps the parent's layout
        // params without attaching twice; parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_customers_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCustomersSearchResultBinding bind(@NonNull View rootView) {
        // The id of the first required child view that is missing is reported.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. Each step
        // assigns id before searching, so after a break id still holds the view that was missing;
        // for example, if back is found but clear_text is not, the message names clear_text.
        missingId: {
            id = R.id.back;
            // findChildViewById searches inside rootView's children, so a view with this id must
            // exist somewhere under the root for binding to succeed.
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.clear_text;
            ImageView clearTextButton = ViewBindings.findChildViewById(rootView, id);
            if (clearTextButton == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.search_bar;
            TextView searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            // This is reached only when all four lookups succeed; the cast requires the layout
            // root to be a LinearLayout.
            return new ActivityCustomersSearchResultBinding((LinearLayout) rootView, backButton,
                clearTextButton, fragmentContainer, searchBar);
        }
        // getResourceName turns the numeric id into a readable resource name, so the exception
        // message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
