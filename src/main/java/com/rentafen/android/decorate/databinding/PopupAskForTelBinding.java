/*
 * View binding for the popup_ask_for_tel layout, without observation or rebinding. The inflate
 * calls build the layout and pass it to bind. bind finds the single required TextView, content, by
 * id and pairs it with the root, which is cast to RelativeLayout.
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

import com.rentafen.android.decorate.R;

public final class PopupAskForTelBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  private PopupAskForTelBinding(@NonNull RelativeLayout rootView, @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAskForTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAskForTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand when asked, so bind receives the
    // popup's own root and not the parent.
    View root = inflater.inflate(R.layout.popup_ask_for_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAskForTelBinding bind(@NonNull View rootView) {
    int id;
    // A view that cannot be found breaks out of this labelled block to the error below, and a view
    // that is found returns at once.
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout.
      return new PopupAskForTelBinding((RelativeLayout) rootView, content);
    }
    // The exception message uses the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
