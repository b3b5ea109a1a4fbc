/*
 * Declares the abstract binding for the item_home_module layout. It exposes subtitle,
 * change-title, value and title TextViews plus a divider View, and keeps the bound WorkDesk.Module
 * in mModule, whose setter a subclass implements. Static inflate and bind factories pass
 * R.layout.item_home_module to ViewDataBinding, filling in the default component when none is
 * given.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.WorkDesk;

public abstract class ItemHomeModuleBinding extends ViewDataBinding {
  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final TextView changeTitleView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View divider;

  /**
   * Changed only through the subclass's setModule, which also marks the binding dirty. It is null
   * until set, and a null module leaves every bound text null.
   */
  @Bindable
  protected WorkDesk.Module mModule;

  /**
   * The five views arrive already resolved by the subclass in the order subtitle, change title,
   * value, title, divider, and the subclass must pass them in that order.
   */
  public ItemHomeModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subTitleView, TextView changeTitleView, TextView valueView, TextView titleView,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subTitleView = subTitleView;
    this.changeTitleView = changeTitleView;
    this.valueView = valueView;
    this.titleView = titleView;
    this.divider = divider;
  }

  public abstract void setModule(@Nullable WorkDesk.Module module);

  @Nullable
  public WorkDesk.Module getModule() {
    return mModule;
  }

  @NonNull
  public static ItemHomeModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from item_home_module, using the default component.
   */
  public static ItemHomeModuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeModuleBinding>inflateInternal(inflater, R.layout.item_home_module, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemHomeModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeModuleBinding>inflateInternal(inflater, R.layout.item_home_module, null, false, component);
  }

  @Deprecated
  public static ItemHomeModuleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeModuleBinding)bind(component, view, R.layout.item_home_module);
  }
}
