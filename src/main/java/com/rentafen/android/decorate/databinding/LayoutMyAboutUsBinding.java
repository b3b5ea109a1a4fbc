/*
 * Declares the binding for the about-us layout. It exposes a RoundAngleImageView and three
 * TextViews as final fields, filled once by the constructor. It has no model variable, so the
 * binding offers typed view access only. The inflate and bind overloads without a component take
 * DataBindingUtil's default component and forward to those that accept one, which resolve
 * R.layout.layout_my_about_us through ViewDataBinding.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.widget.RoundAngleImageView;

public abstract class LayoutMyAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final RoundAngleImageView aboutUsIcon;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvAgreement1;

  @NonNull
  public final TextView tvAgreement2;

  public LayoutMyAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundAngleImageView aboutUsIcon, TextView textView1, TextView tvAgreement1,
      TextView tvAgreement2) {
    // The superclass is constructed first, and the four view references are then stored unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUsIcon = aboutUsIcon;
    this.textView1 = textView1;
    this.tvAgreement1 = tvAgreement1;
    this.tvAgreement2 = tvAgreement2;
  }

  @NonNull
  public static LayoutMyAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component-taking overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMyAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only lends its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMyAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMyAboutUsBinding>inflateInternal(inflater, R.layout.layout_my_about_us, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutMyAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root returned here has no parent until the caller adds it somewhere.
    return ViewDataBinding.<LayoutMyAboutUsBinding>inflateInternal(inflater, R.layout.layout_my_about_us, null, false, component);
  }

  public static LayoutMyAboutUsBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMyAboutUsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_my_about_us.
    return (LayoutMyAboutUsBinding)ViewDataBinding.bind(component, view, R.layout.layout_my_about_us);
  }
}
