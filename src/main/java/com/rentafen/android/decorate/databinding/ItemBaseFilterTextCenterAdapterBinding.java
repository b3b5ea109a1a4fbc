package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;
import com.rentafen.broker.widget.filterbar.view.FilterCheckedTextView;

/**
 * View binding for a filter item whose root LinearLayout is also the container, so rootView and
 * container are the same object.
 */
public final class ItemBaseFilterTextCenterAdapterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FilterCheckedTextView filterCheckedText;

  public ItemBaseFilterTextCenterAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull FilterCheckedTextView filterCheckedText) {
    this.rootView = rootView;
    this.container = container;
    this.filterCheckedText = filterCheckedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseFilterTextCenterAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseFilterTextCenterAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_base_filter_text_center_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseFilterTextCenterAdapterBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every missing-view check jump to one error path, which reports the
    // resource name of the absent ID.
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.filter_bar_checked_tv;
      FilterCheckedTextView filterCheckedText = ViewBindings.findChildViewById(rootView, id);
      if (filterCheckedText == null) {
        break missingId;
      }

      return new ItemBaseFilterTextCenterAdapterBinding((LinearLayout) rootView, container,
          filterCheckedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
