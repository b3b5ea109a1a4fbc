/*
 * Wraps the record-player layout: a FrameLayout root with a control image, a RecordPlayerSeekBar,
 * a text container and three text views for error, rate and time. inflate creates the hierarchy
 * and hands it to bind, which resolves the six children in a fixed order and stops at the first
 * missing one. Construction happens only after every lookup succeeds, so a returned binding never
 * holds a null view.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.player.RecordPlayerSeekBar;

public final class LayoutRecordPlayerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView controlImage;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final RecordPlayerSeekBar seekBar;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView timeText;

  public LayoutRecordPlayerViewBinding(@NonNull FrameLayout root,
      @NonNull ImageView controlImage, @NonNull TextView errorText, @NonNull TextView rateText,
      @NonNull RecordPlayerSeekBar seekBar, @NonNull LinearLayout textLayout,
      @NonNull TextView timeText) {
    this.root = root;
    this.controlImage = controlImage;
    this.errorText = errorText;
    this.rateText = rateText;
    this.seekBar = seekBar;
    this.textLayout = textLayout;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRecordPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must attach the root itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_record_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names the first
      // one; with controlImg present but errorText missing, id holds R.id.errorText when the block
      // is left.
      id = R.id.controlImg;
      ImageView controlImage = ViewBindings.findChildViewById(rootView, id);
      if (controlImage == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.rateText;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // findChildViewById is generic, so the seek-bar type is taken from this variable; a view
      // with this id but another type fails with ClassCastException.
      RecordPlayerSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all six lookups found their views; the root cast needs a FrameLayout.
      return new LayoutRecordPlayerViewBinding((FrameLayout) rootView, controlImage, errorText,
          rateText, seekBar, textLayout, timeText);
    }
    // A NullPointerException is thrown here even though nothing was dereferenced, so callers
    // handling a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
