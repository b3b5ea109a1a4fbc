/*
 * Declares the typed binding for the grab-customers list screen: a recycler view, a
 * pull-to-refresh layout and a bindable view model slot whose setter is left to a subclass. Every
 * inflate and bind overload ends in the library's inflateInternal or bind with the
 * fragment_grab_customers_list layout, so the library returns the concrete binding for that
 * layout. The overloads without a component argument supply the default component from
 * DataBindingUtil.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.grab.GrabCustomerListViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentGrabCustomersListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Public and marked Bindable; reads go through getViewModel, while writes go through
   * setViewModel so the implementation can mark the model dirty and schedule a rebind, which a
   * direct assignment would skip.
   */
  @Bindable
  public GrabCustomerListViewModel viewModel;

  public FragmentGrabCustomersListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Implementations store the model, set its dirty flag and request a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable GrabCustomerListViewModel viewModel);

  @Nullable
  public GrabCustomerListViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit component is passed to the library together with the layout id, and the result
    // is typed to this binding.
    return ViewDataBinding.<FragmentGrabCustomersListBinding>inflateInternal(inflater, R.layout.fragment_grab_customers_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGrabCustomersListBinding>inflateInternal(inflater, R.layout.fragment_grab_customers_list, null, false, component);
  }

  /**
   * The result of the library bind call is cast to this type, so the view must come from the
   * fragment_grab_customers_list layout.
   */
  public static FragmentGrabCustomersListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGrabCustomersListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentGrabCustomersListBinding)bind(component, view, R.layout.fragment_grab_customers_list);
  }
}
