/*
 * Holds the two text views, free and text, of the ask-telephone quick button layout, whose root is
 * a RelativeLayout. The binding is built either by inflating the layout or by finding the two
 * children in an existing root.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class GmacsBgSendQuickButtonAskTelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView free;

  @NonNull
  public final TextView text;

  public GmacsBgSendQuickButtonAskTelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView free, @NonNull TextView text) {
    this.rootView = rootView;
    this.free = free;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GmacsBgSendQuickButtonAskTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GmacsBgSendQuickButtonAskTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to the parent afterwards. Passing attachToParent as
    // true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.gmacs_bg_send_quick_button_ask_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GmacsBgSendQuickButtonAskTelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds that view's id.
    // The exception below therefore names the first child that was not found.
    missingId: {
      id = R.id.free;
      TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout.
      return new GmacsBgSendQuickButtonAskTelBinding((RelativeLayout) rootView, free, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
