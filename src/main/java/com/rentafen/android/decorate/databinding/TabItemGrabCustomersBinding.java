/*
 * Declares the data-binding base for the tab_item_grab_customers layout: it holds three bound
 * views and five bindable values, leaves the setters abstract for the subclass, and routes every
 * inflate and bind overload through ViewDataBinding with the default binding component. Callers
 * change values through the setters; the getters only return the stored fields, which the subclass
 * setters fill before scheduling a rebind.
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

public abstract class TabItemGrabCustomersBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Each m-prefixed field is written by the subclass setter before it marks a dirty bit; nothing
   * in this class updates views directly.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mSubtitle;

  @Bindable
  protected boolean mHighlighted;

  @Bindable
  protected boolean mLeftPadded;

  @Bindable
  protected boolean mRightPadded;

  public TabItemGrabCustomersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitle, TextView title, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitle = subtitle;
    this.title = title;
    this.divider = divider;
  }

  /**
   * Abstract so the subclass can pair the stored value with its dirty flag and change
   * notification.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setLeftPadded(boolean leftPadded);

  public boolean isLeftPadded() {
    return mLeftPadded;
  }

  public abstract void setRightPadded(boolean rightPadded);

  public boolean isRightPadded() {
    return mRightPadded;
  }

  public abstract void setSubtitle(@Nullable String subtitle);

  @Nullable
  public String getSubtitle() {
    return mSubtitle;
  }

  public abstract void setHighlighted(boolean highlighted);

  public boolean isHighlighted() {
    return mHighlighted;
  }

  @NonNull
  public static TabItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated unattached; the default component comes from
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TabItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TabItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, adding the root to parent only
    // when attachToParent is true.
    return ViewDataBinding.<TabItemGrabCustomersBinding>inflateInternal(inflater, R.layout.tab_item_grab_customers, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static TabItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TabItemGrabCustomersBinding>inflateInternal(inflater, R.layout.tab_item_grab_customers, null, false, component);
  }

  public static TabItemGrabCustomersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabItemGrabCustomersBinding bind(@NonNull View view, @Nullable Object component) {
    return (TabItemGrabCustomersBinding)bind(component, view, R.layout.tab_item_grab_customers);
  }
}
