/*
 * Holds typed references to the broker update-version layout's views so callers can reach them
 * without repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * hands its root to bind, or from bind on a view inflated elsewhere. bind looks up each required
 * child by id in a fixed order and builds the instance only if all eight are found; otherwise it
 * throws, naming the first id it could not find. The fields are final, so an instance keeps
 * pointing at the view tree it was bound to.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class ActivityBrokerUpdateVersionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView autoUpdateNoBtn;

  @NonNull
  public final ProgressBar autoUpdateProgressBar;

  @NonNull
  public final TextView autoUpdateYesBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout topLay;

  @NonNull
  public final View topSpace;

  @NonNull
  public final TextView tvVersion;

  /**
   * Stores the root and the eight child views as passed with no checks; bind is the path that
   * first makes sure none of them is null.
   */
  public ActivityBrokerUpdateVersionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autoUpdateNoBtn, @NonNull ProgressBar autoUpdateProgressBar,
      @NonNull TextView autoUpdateYesBtn, @NonNull TextView content, @NonNull ImageView logo,
      @NonNull FrameLayout topLay, @NonNull View topSpace, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.autoUpdateNoBtn = autoUpdateNoBtn;
    this.autoUpdateProgressBar = autoUpdateProgressBar;
    this.autoUpdateYesBtn = autoUpdateYesBtn;
    this.content = content;
    this.logo = logo;
    this.topLay = topLay;
    this.topSpace = topSpace;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrokerUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrokerUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand afterwards, so the
    // returned root is the layout's own root rather than the parent. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_broker_update_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrokerUpdateVersionBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when the labelled block is left early it names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.auto_update_no_btn;
      TextView autoUpdateNoBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoUpdateNoBtn == null) {
        break missingId;
      }

      id = R.id.auto_update_progress_bar;
      ProgressBar autoUpdateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (autoUpdateProgressBar == null) {
        break missingId;
      }

      id = R.id.auto_update_yes_btn;
      TextView autoUpdateYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoUpdateYesBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.top_lay;
      FrameLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.top_space;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view whose root has another type throws
      // ClassCastException.
      return new ActivityBrokerUpdateVersionBinding((LinearLayout) rootView, autoUpdateNoBtn,
          autoUpdateProgressBar, autoUpdateYesBtn, content, logo, topLay, topSpace, tvVersion);
    }
    // Turns the numeric id into its full resource name for the message; a missing tv_version, for
    // example, is reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
