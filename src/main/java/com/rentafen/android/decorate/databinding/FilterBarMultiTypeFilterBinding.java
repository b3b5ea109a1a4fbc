/*
 * Binds the filter_bar_multi_type_filter layout to typed fields; its scrollable root holds a list
 * plus confirm and reset buttons. Inflating hands the new view to bind, which requires all three
 * children. If any is missing, bind throws with the resource name of the first one absent.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class FilterBarMultiTypeFilterBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView reset;

  public FilterBarMultiTypeFilterBinding(@NonNull NestedScrollView root,
      @NonNull TextView confirm, @NonNull RecyclerView recycler, @NonNull TextView reset) {
    this.root = root;
    this.confirm = confirm;
    this.recycler = recycler;
    this.reset = reset;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FilterBarMultiTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterBarMultiTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. Attaching happens below only when asked, so a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.filter_bar_multi_type_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterBarMultiTypeFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order confirm, recycler, reset. id is set before each one, so a break
    // leaves the missing view's ID for the message below.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast to succeed.
      return new FilterBarMultiTypeFilterBinding((NestedScrollView) rootView, confirm, recycler,
          reset);
    }
    // Reached only via break. The resource name makes the error readable instead of showing a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
