/*
 * Declares the binding for the customer-management screen: it holds four views from the layout and
 * a bindable reference to the list view model, and leaves setViewModel to concrete subclasses. The
 * static inflate and bind methods all end in ViewDataBinding.inflateInternal or bind for
 * R.layout.activity_customer_management, using the default component when none is given.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.customers.CustomerManagementListViewModel;

public abstract class ActivityCustomerManagementBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final TextView titleView;

  /**
   * Written by subclass implementations of setViewModel and read back through getViewModel; null
   * until set.
   */
  @Bindable
  protected CustomerManagementListViewModel mViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding to size its observable registrations; the four
   * views are stored as given.
   */
  public ActivityCustomerManagementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleView, FrameLayout listContainer, TextView emptyText,
      ImageView addButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.listContainer = listContainer;
    this.emptyText = emptyText;
    this.addButton = addButton;
  }

  public abstract void setViewModel(@Nullable CustomerManagementListViewModel viewModel);

  @Nullable
  public CustomerManagementListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCustomerManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCustomerManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCustomerManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout and returns the binding created for it; with
    // attachToRoot true the view is also added to root.
    return ViewDataBinding.<ActivityCustomerManagementBinding>inflateInternal(inflater, R.layout.activity_customer_management, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCustomerManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCustomerManagementBinding>inflateInternal(inflater, R.layout.activity_customer_management, null, false, component);
  }

  public static ActivityCustomerManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCustomerManagementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of the activity_customer_management layout.
    return (ActivityCustomerManagementBinding)bind(component, view, R.layout.activity_customer_management);
  }
}
