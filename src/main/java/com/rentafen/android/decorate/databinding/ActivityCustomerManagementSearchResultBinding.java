/*
 * Wraps a layout whose root is a ConstraintLayout and exposes no child views. inflate loads the
 * layout and hands the result to bind, and bind only casts the root and stores it.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentafen.android.decorate.R;

public final class ActivityCustomerManagementSearchResultBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    public ActivityCustomerManagementSearchResultBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityCustomerManagementSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomerManagementSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the parent supplies layout params
        // only; attaching is done explicitly in the next step, which needs a non-null parent when
        // attachToParent is true.
        final View root = inflater.inflate(R.layout.activity_customer_management_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCustomerManagementSearchResultBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so null is rejected here explicitly;
        // a root that is not a ConstraintLayout fails at the cast with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityCustomerManagementSearchResultBinding((ConstraintLayout) rootView);
    }
}
