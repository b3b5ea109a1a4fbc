/*
 * Data-binding holder for R.layout.activity_set_dev_info that exposes the eight views carrying ids
 * as final fields and offers static factories. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with this layout, and bind wraps a view that was already
 * inflated. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * instead.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ActivitySetDevInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnIntegrate;

  @NonNull
  public final Button btnOnline;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final FrameLayout fmContainer;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvImEnv;

  @NonNull
  public final TextView tvUserId;

  /**
   * The generated implementation calls this with views already found in the inflated layout, and
   * the fields are set once here and never change.
   */
  protected ActivitySetDevInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnIntegrate, Button btnOnline, Button btnTest, FrameLayout fmContainer,
      TextView tvChannelName, TextView tvHost, TextView tvImEnv, TextView tvUserId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIntegrate = btnIntegrate;
    this.btnOnline = btnOnline;
    this.btnTest = btnTest;
    this.fmContainer = fmContainer;
    this.tvChannelName = tvChannelName;
    this.tvHost = tvHost;
    this.tvImEnv = tvImEnv;
    this.tvUserId = tvUserId;
  }

  @NonNull
  public static ActivitySetDevInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the new view comes back
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetDevInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetDevInfoBinding>inflateInternal(inflater, R.layout.activity_set_dev_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetDevInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetDevInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container and is not
    // attached anywhere.
    return ViewDataBinding.<ActivitySetDevInfoBinding>inflateInternal(inflater, R.layout.activity_set_dev_info, null, false, component);
  }

  public static ActivitySetDevInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetDevInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding runtime which binding to build for this view.
    return (ActivitySetDevInfoBinding)bind(component, view, R.layout.activity_set_dev_info);
  }
}
