/*
 * Binds the fragment_order_list layout to Java by exposing its RecyclerView and holding one
 * nullable OrderDetailViewModel variable. The static factories either inflate the layout or attach
 * to a view that is already inflated. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() before delegating. Storing the view model and refreshing
 * the views is left to the subclass's setViewModel.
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
import com.rentafen.android.decorate.ui.order.OrderDetailViewModel;

public abstract class FragmentOrderListBinding extends ViewDataBinding {
  @Bindable
  protected OrderDetailViewModel mViewModel;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentOrderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Deprecated
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a binding whose root is not added to any
    // ViewGroup, so the caller must add it to a container.
    return ViewDataBinding.<FragmentOrderListBinding>inflateInternal(inflater, R.layout.fragment_order_list, null, false, component);
  }

  public static FragmentOrderListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOrderListBinding)bind(component, view, R.layout.fragment_order_list);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderListBinding>inflateInternal(inflater, R.layout.fragment_order_list, root, attachToRoot, component);
  }

  @Nullable
  public OrderDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * FragmentOrderListBindingImpl implements this by storing the value, setting dirty bit 0x2 and
   * requesting a rebind.
   */
  public abstract void setViewModel(@Nullable OrderDetailViewModel viewModel);
}
