/*
 * Binds the views of the dialog_show_privacy_update layout to typed fields: the title, one
 * message, accept and reject, the divider and the bottom row. Inflation hands the new root to
 * bind, which looks up every required child and throws if any is absent. Unlike the privacy dialog
 * binding, the bottom row here is a plain LinearLayout and there is no second message.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class DialogShowPrivacyUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView accept;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView reject;

  @NonNull
  public final TextView title;

  public DialogShowPrivacyUpdateBinding(@NonNull ConstraintLayout root, @NonNull TextView accept,
      @NonNull LinearLayout bottom, @NonNull View divider, @NonNull TextView message,
      @NonNull TextView reject, @NonNull TextView title) {
    this.root = root;
    this.accept = accept;
    this.bottom = bottom;
    this.divider = divider;
    this.message = message;
    this.reject = reject;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogShowPrivacyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowPrivacyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params. A true
    // attachToParent adds the view afterwards, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_show_privacy_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowPrivacyUpdateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the first missing child in the
    // order accept, bottom, divider, message, reject, title.
    missingId: {
      id = R.id.accept;
      TextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.bottom;
      // The result is typed by the assignment, so a view with this ID that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view error.
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.reject;
      TextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only a layout whose top view is a ConstraintLayout can be bound, because of this cast.
      return new DialogShowPrivacyUpdateBinding((ConstraintLayout) rootView, accept, bottom, divider,
          message, reject, title);
    }
    // Converts the ID left by the failing step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
