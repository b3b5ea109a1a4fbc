/*
 * Declares the abstract binding for the item_home_grab_customer_no layout. It has no bindable
 * variables and only exposes three TextViews: detail, order title and title. The constructor
 * stores the views a subclass finds. The static inflate and bind factories fall back to
 * DataBindingUtil.getDefaultComponent() and pass R.layout.item_home_grab_customer_no to
 * ViewDataBinding.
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

public abstract class ItemHomeGrabCustomerNoBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView orderTitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Views are passed in already resolved; this class does no lookup of its own and keeps them in
   * final fields.
   */
  public ItemHomeGrabCustomerNoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView detailView, TextView orderTitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailView = detailView;
    this.orderTitleView = orderTitleView;
    this.titleView = titleView;
  }

  @NonNull
  public static ItemHomeGrabCustomerNoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeGrabCustomerNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches a binding to a view already inflated from this layout, using the default component.
   */
  public static ItemHomeGrabCustomerNoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeGrabCustomerNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeGrabCustomerNoBinding>inflateInternal(inflater, R.layout.item_home_grab_customer_no, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemHomeGrabCustomerNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeGrabCustomerNoBinding>inflateInternal(inflater, R.layout.item_home_grab_customer_no, null, false, component);
  }

  @Deprecated
  public static ItemHomeGrabCustomerNoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeGrabCustomerNoBinding)bind(component, view, R.layout.item_home_grab_customer_no);
  }
}
