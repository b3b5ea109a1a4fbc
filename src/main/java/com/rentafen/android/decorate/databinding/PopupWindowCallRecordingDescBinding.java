/*
 * Binds the popup_window_call_recording_desc layout, whose root is itself a TextView, so bind has
 * no child to look up and only checks for null before casting.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentafen.android.decorate.R;

public final class PopupWindowCallRecordingDescBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public PopupWindowCallRecordingDescBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowCallRecordingDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowCallRecordingDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the layout params from the
    // parent while returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.popup_window_call_recording_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowCallRecordingDescBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new PopupWindowCallRecordingDescBinding((TextView) rootView);
  }
}
