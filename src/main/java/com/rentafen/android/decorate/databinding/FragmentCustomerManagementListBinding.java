/*
 * Declares the data binding holder for the customer management list layout: a filter bar, a
 * recycler, a refresh layout and a tips frame, plus the bindable view model. Subclasses supply
 * setViewModel. Every static inflate and bind overload ends in a ViewDataBinding helper called
 * with the layout id fragment_customer_management_list, and that helper returns the concrete
 * binding. The overloads without a component argument pass DataBindingUtil's default component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.customers.CustomerManagementListViewModel;
import com.rentafen.broker.widget.filterbar.FilterBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentCustomerManagementListBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout tipsLayout;

  /**
   * Protected so the implementing class can store the view model in setViewModel; getViewModel
   * reads it back.
   */
  @Bindable
  protected CustomerManagementListViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observed objects the subclass registers by
   * local field id.
   */
  public FragmentCustomerManagementListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FilterBar filterBar, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, FrameLayout tipsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBar = filterBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tipsLayout = tipsLayout;
  }

  public abstract void setViewModel(@Nullable CustomerManagementListViewModel viewModel);

  @Nullable
  public CustomerManagementListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCustomerManagementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerManagementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached tree that the caller must add to a
    // container itself.
    return ViewDataBinding.<FragmentCustomerManagementListBinding>inflateInternal(inflater, R.layout.fragment_customer_management_list, null, false, component);
  }

  @NonNull
  public static FragmentCustomerManagementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerManagementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root.
    return ViewDataBinding.<FragmentCustomerManagementListBinding>inflateInternal(inflater, R.layout.fragment_customer_management_list, root, attachToRoot, component);
  }

  public static FragmentCustomerManagementListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomerManagementListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The helper's result is cast to this type, so the view must come from the
    // fragment_customer_management_list layout.
    return (FragmentCustomerManagementListBinding)bind(component, view, R.layout.fragment_customer_management_list);
  }
}
