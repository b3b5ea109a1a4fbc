/*
 * Wraps the dialog_edit_cancel_confirm layout: a ConstraintLayout root with three text views,
 * cancel, proceed and phone, found under the ids tv_cancel, tv_continue and tv_phone. inflate
 * creates the view tree from the layout resource and passes its root to bind, which resolves the
 * three ids in turn. bind builds the binding only when all of them are present. getRoot exposes
 * the root view for display.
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

public final class DialogEditCancelConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView proceed;

  /**
   * Arguments run cancel, proceed, phone, which is not the order the fields are declared in, so a
   * direct caller must pass the tv_continue view before the tv_phone view.
   */
  public DialogEditCancelConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView proceed, @NonNull TextView phone) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.proceed = proceed;
    this.phone = phone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCancelConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCancelConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's root rather than the parent, which is
    // the view bind has to search.
    View root = inflater.inflate(R.layout.dialog_edit_cancel_confirm, parent, false);
    // Passing true here without a parent throws on the addView call, because the parent is used
    // without a null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCancelConfirmBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // The label lets any failed lookup jump past the constructor call; id then names the first
    // view missing among tv_cancel, tv_continue and tv_phone, in that order.
    missingId: {
      id = R.id.tv_cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout must keep that root type or this line
      // throws.
      return new DialogEditCancelConfirmBinding((ConstraintLayout) rootView, cancel, proceed,
          phone);
    }
    // The resource name of the failing id, like package:id/tv_phone, is added to the message of
    // the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
