/*
 * Holds direct references to the privacy web page screen's back button, download text, title and
 * WebView, resolved once from the activity_privacy_web_view layout. The layout is always inflated
 * detached and attached afterwards when asked. bind then looks up the four required ids in order
 * and throws on the first one it cannot find.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class ActivityPrivacyWebViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView downloadButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final WebView webView;

    public ActivityPrivacyWebViewBinding(@NonNull LinearLayoutCompat rootView,
        @NonNull ImageView backButton, @NonNull TextView downloadButton, @NonNull TextView title,
        @NonNull WebView webView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.downloadButton = downloadButton;
        this.title = title;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacyWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView keeps the inflated root as the view passed
        // to bind; with true, inflate would return the parent instead. If attachToParent is true
        // and parent is null, addView throws.
        View root = inflater.inflate(R.layout.activity_privacy_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacyWebViewBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id set to the missing view's id. For example, a
        // layout without R.id.webview reports that name after the first three lookups succeed.
        missingId: {
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.download;
            TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
            return new ActivityPrivacyWebViewBinding((LinearLayoutCompat) rootView, backButton,
                downloadButton, title, webView);
        }
        // getResourceName turns the numeric id into its resource name for the message before the
        // NullPointerException is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
