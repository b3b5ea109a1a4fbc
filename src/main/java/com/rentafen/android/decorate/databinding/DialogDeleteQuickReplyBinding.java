/*
 * Wraps the views of the dialog_delete_quick_reply layout: a ConstraintLayout root holding text
 * views with ids cancel, delete and title plus a plain divider view. Both inflate methods build
 * the tree and pass its root to bind, which looks up each child by id in a fixed order and keeps
 * them in final fields. getRoot hands back the root to be shown. An instance exists only when all
 * four views were found, so callers can use every field without a null check.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class DialogDeleteQuickReplyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView delete;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  public DialogDeleteQuickReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView delete, @NonNull View divider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML root's layout attributes have no parent to resolve against and
    // nothing is attached; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself, which bind needs; asking the
    // inflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_delete_quick_reply, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteQuickReplyBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Any missing view breaks out of this labeled block to the error path, so the first failure in
    // the order cancel, delete, divider, title is the one reported; with cancel found and delete
    // absent, id still holds R.id.delete.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new DialogDeleteQuickReplyBinding((ConstraintLayout) rootView, cancel, delete, divider,
          title);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so a
    // missing delete view gives a message ending in ":id/delete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
