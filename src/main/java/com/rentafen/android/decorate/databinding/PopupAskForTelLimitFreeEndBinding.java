/*
 * Wraps a second popup layout of the same shape: a RelativeLayout root with one text view under
 * the content ID. inflate always delegates to bind, which returns a binding only after the lookup
 * succeeds and otherwise throws a NullPointerException naming the missing view.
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

public final class PopupAskForTelLimitFreeEndBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView contentText;

  public PopupAskForTelLimitFreeEndBinding(@NonNull RelativeLayout root,
      @NonNull TextView contentText) {
    this.root = root;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupAskForTelLimitFreeEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAskForTelLimitFreeEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_ask_for_tel_limit_free_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAskForTelLimitFreeEndBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is skipped and only its child subtrees are searched, so the text view must
      // sit below the RelativeLayout.
      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a RelativeLayout.
      return new PopupAskForTelLimitFreeEndBinding((RelativeLayout) rootView, contentText);
    }
    // The resource name turns the failed numeric id into a readable entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
