/*
 * Holds direct references to a row's root LinearLayout, an ImageView and a TextView, found by id
 * without data binding. inflate always inflates detached, then adds the root to the parent itself
 * when asked. bind looks up both child views and throws NullPointerException naming the first id
 * it cannot find.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class ItemTabOrderDetailCallRecordingRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView descView;

  @NonNull
  public final TextView titleView;

  public ItemTabOrderDetailCallRecordingRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView descView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descView = descView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabOrderDetailCallRecordingRecordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabOrderDetailCallRecordingRecordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned root the row itself, not the parent; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_tab_order_detail_call_recording_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabOrderDetailCallRecordingRecordBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id; on success the method returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.desc;
      ImageView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemTabOrderDetailCallRecordingRecordBinding((LinearLayout) rootView, descView,
          titleView);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
