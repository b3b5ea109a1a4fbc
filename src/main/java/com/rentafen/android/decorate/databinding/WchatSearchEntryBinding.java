/*
 * Binds the wchat_search_entry layout: inflate builds it unattached and bind looks up the
 * real_search_bar RelativeLayout inside the RelativeLayout root, returning both or throwing with
 * the missing id's name.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class WchatSearchEntryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout realSearchBar;

  public WchatSearchEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout realSearchBar) {
    this.rootView = rootView;
    this.realSearchBar = realSearchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WchatSearchEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WchatSearchEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately after an unattached inflate keeps the returned root the layout's own
    // root; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wchat_search_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WchatSearchEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.real_search_bar;
      // The child is itself a RelativeLayout, distinct from the root; a lookup failure exits the
      // labeled block to the shared error below.
      RelativeLayout realSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (realSearchBar == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout the cast throws ClassCastException.
      return new WchatSearchEntryBinding((RelativeLayout) rootView, realSearchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
