/*
 * Holds direct references to the error layout's root and its two prompt text views. The
 * inflateView overloads inflate the layout and hand the root to bindView. bindView looks up each
 * required child by ID. It either builds the holder or throws an exception naming the first ID it
 * could not find.
 */
package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.common.R;

public final class ViewCommErrorBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tvPrompt1;

    @NonNull
    public final TextView tvPrompt2;

    public ViewCommErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrompt1,
            @NonNull TextView tvPrompt2) {
        rootLayout = rootView;
        this.tvPrompt1 = tvPrompt1;
        this.tvPrompt2 = tvPrompt2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewCommErrorBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }

    @NonNull
    public static ViewCommErrorBinding inflateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params that suit it. Attaching is done
        // by hand below, so calling with attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_comm_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bindView(root);
    }

    @NonNull
    public static ViewCommErrorBinding bindView(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view it was looking
        // for. For example, if tv_prompt1 is found but tv_prompt2 is not, the message names
        // tv_prompt2.
        missingId: {
            id = R.id.tv_prompt1;
            TextView tvPrompt1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt1 == null) {
                break missingId;
            }

            id = R.id.tv_prompt2;
            TextView tvPrompt2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt2 == null) {
                break missingId;
            }

            return new ViewCommErrorBinding((LinearLayout) rootView, tvPrompt1, tvPrompt2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
