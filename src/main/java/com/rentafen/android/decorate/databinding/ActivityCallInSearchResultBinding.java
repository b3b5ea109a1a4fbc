/*
 * Wraps the search result layout, whose only bound view is its ConstraintLayout root. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind, which looks up
 * no children.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentafen.android.decorate.R;

public final class ActivityCallInSearchResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityCallInSearchResultBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallInSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallInSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call_in_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallInSearchResultBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null test is the only check, and it throws with
    // the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
    return new ActivityCallInSearchResultBinding((ConstraintLayout) rootView);
  }
}
