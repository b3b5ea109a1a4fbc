/*
 * Holds references to the loading layout's root and its progress bar. inflateView inflates the
 * layout and passes the root to bindView. bindView finds the progress bar by ID and builds the
 * holder, or throws an exception naming the ID when the bar is absent.
 */
package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.common.R;

public final class ViewCommLoadingBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    public ViewCommLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar) {
        rootLayout = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewCommLoadingBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }

    @NonNull
    public static ViewCommLoadingBinding inflateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root matching layout params without attaching it.
        // addView below does the attaching, so a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.view_comm_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bindView(root);
    }

    @NonNull
    public static ViewCommLoadingBinding bindView(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup ID is progress, so the field name and the ID differ.
            id = R.id.progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout, or this cast throws.
            return new ViewCommLoadingBinding((RelativeLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
