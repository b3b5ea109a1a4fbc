/*
 * Wraps the ad layout, holding its root ConstraintLayout, a close button, a title container and a
 * WebView. inflate loads the layout and passes the root to bind. bind looks up the three children
 * by id in order and either builds the binding or throws, naming the first one that is missing.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class ActivityGrabCustomerAdBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RelativeLayout titleContainer;

    @NonNull
    public final WebView webView;

    public ActivityGrabCustomerAdBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView closeButton, @NonNull RelativeLayout titleContainer,
        @NonNull WebView webView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleContainer = titleContainer;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGrabCustomerAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrabCustomerAdBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and then added explicitly, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_grab_customer_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGrabCustomerAdBinding bind(@NonNull View rootView) {
        // The id of the first required child view that is missing is reported.
        int id;
        // Each id is assigned before its lookup, so a break leaves id pointing at the missing
        // view; for example, if title_close and title_container are found but webview is not, the
        // message names webview.
        missingId: {
            // The closeButton field takes the view whose id is title_close.
            id = R.id.title_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.title_container;
            RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // This is reached only when all three views were found; the root must be a
            // ConstraintLayout or the cast fails.
            return new ActivityGrabCustomerAdBinding((ConstraintLayout) rootView, closeButton,
                titleContainer, webView);
        }
        // The numeric id is turned into its resource name so the exception message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
