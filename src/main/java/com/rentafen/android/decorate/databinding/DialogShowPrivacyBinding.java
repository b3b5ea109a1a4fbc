/*
 * Binds the views of the dialog_show_privacy layout to typed fields, so callers can reach the
 * title, the two message texts, the accept and reject buttons, the divider and the bottom row
 * without doing their own lookups. Callers either inflate the layout here, which hands the new
 * view to bind, or pass an already inflated root straight to bind. bind checks every required
 * child and builds the binding only when all of them are present, so a binding object never holds
 * a null view.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class DialogShowPrivacyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView accept;

  @NonNull
  public final LinearLayoutCompat bottom;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView reject;

  @NonNull
  public final TextView title;

  public DialogShowPrivacyBinding(@NonNull ConstraintLayout root, @NonNull TextView accept,
      @NonNull LinearLayoutCompat bottom, @NonNull View divider, @NonNull TextView message,
      @NonNull TextView message2, @NonNull TextView reject, @NonNull TextView title) {
    this.root = root;
    this.accept = accept;
    this.bottom = bottom;
    this.divider = divider;
    this.message = message;
    this.message2 = message2;
    this.reject = reject;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogShowPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the new
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the inflater uses parent only to build
    // layout params. Attaching happens by hand below, which means attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_show_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id holding the first missing child in
    // the order accept, bottom, divider, message, message_2, reject, title.
    missingId: {
      id = R.id.accept;
      TextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayoutCompat bottom = ViewBindings.findChildViewById(rootView, id);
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

      // The layout ID is message_2, while the field is message2.
      id = R.id.message_2;
      TextView message2 = ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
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

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException even when every child is found.
      return new DialogShowPrivacyBinding((ConstraintLayout) rootView, accept, bottom, divider,
          message, message2, reject, title);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
