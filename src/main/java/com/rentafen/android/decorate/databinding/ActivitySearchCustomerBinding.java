/*
 * Wraps the customer search layout: a LinearLayout root with a cancel TextView, a clear ImageView,
 * an EditText search bar and a TabLayout. inflate builds the view tree and passes it to bind. bind
 * looks up each child by id and throws if any is absent, so a returned binding holds four non-null
 * views.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySearchCustomerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final TabLayout tabs;

  public ActivitySearchCustomerBinding(@NonNull LinearLayout root, @NonNull TextView cancel,
      @NonNull ImageView clearText, @NonNull EditText searchBar, @NonNull TabLayout tabs) {
    this.root = root;
    this.cancel = cancel;
    this.clearText = clearText;
    this.searchBar = searchBar;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySearchCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters. The view
    // is added by hand only when asked, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_search_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCustomerBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the view that was not found.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below; only a
    // complete set of four views reaches the return.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.search_bar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws.
      return new ActivitySearchCustomerBinding((LinearLayout) rootView, cancel, clearText,
          searchBar, tabs);
    }
    // Turns the numeric id into its resource name, so the exception message names the layout entry
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
