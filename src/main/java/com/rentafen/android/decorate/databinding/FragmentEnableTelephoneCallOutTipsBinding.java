/*
 * Wraps an inflated tips layout and exposes its close image and two text views as fields, so
 * callers reach them without repeated lookups. Both inflate overloads inflate the layout
 * unattached and then hand the root to bind. bind resolves each child by id and builds the holder,
 * and throws if any of the three views is absent.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class FragmentEnableTelephoneCallOutTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView tips;

  public FragmentEnableTelephoneCallOutTipsBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView close, @NonNull TextView detail,
      @NonNull TextView tips) {
    this.rootView = rootView;
    this.close = close;
    this.detail = detail;
    this.tips = tips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnableTelephoneCallOutTipsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnableTelephoneCallOutTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means the returned root is
    // always the layout itself rather than the parent; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_enable_telephone_call_out_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnableTelephoneCallOutTipsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one error path. id is declared outside the
    // block so the error can name whichever view was missing; for example, if close is found but
    // detail is not, id still holds R.id.detail when the break happens.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind only succeeds for a view whose root is of
      // that type.
      return new FragmentEnableTelephoneCallOutTipsBinding((ConstraintLayout) rootView, close,
          detail, tips);
    }
    // Turns the numeric id into its resource name so the exception message identifies which view
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
