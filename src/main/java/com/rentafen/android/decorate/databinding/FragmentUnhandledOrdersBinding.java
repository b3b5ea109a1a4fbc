/*
 * Declares the views of the unhandled-orders fragment layout and the OrdersViewModel they are
 * bound to. It also offers static helpers that inflate that layout or attach to a view that is
 * already inflated. The view fields are set once in the constructor from views that
 * FragmentUnhandledOrdersBindingImpl locates. setViewModel is left to that subclass, which stores
 * the model in mViewModel and schedules a rebind.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.order.OrdersViewModel;
import com.rentafen.broker.widget.filterbar.FilterBar;

public abstract class FragmentUnhandledOrdersBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FilterBar filterBar;

  @NonNull
  public final FrameLayout filterBarContainer;

  @NonNull
  public final TextView iKnowTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchBar;

  @NonNull
  public final FrameLayout tips;

  @NonNull
  public final RelativeLayout telephoneTipsLayout;

  @Bindable
  protected OrdersViewModel mViewModel;

  public FragmentUnhandledOrdersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox, FilterBar filterBar,
      FrameLayout filterBarContainer, TextView iKnowTv, RecyclerView recyclerView,
      TextView searchBar, FrameLayout tips, RelativeLayout telephoneTipsLayout) {
    // _localFieldCount is the number of observable slots the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.filterBar = filterBar;
    this.filterBarContainer = filterBarContainer;
    this.iKnowTv = iKnowTv;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.tips = tips;
    this.telephoneTipsLayout = telephoneTipsLayout;
  }

  public abstract void setViewModel(@Nullable OrdersViewModel viewModel);

  @Nullable
  public OrdersViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUnhandledOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated unattached, so its root gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnhandledOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentUnhandledOrdersBinding>inflateInternal(inflater, R.layout.fragment_unhandled_orders, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentUnhandledOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnhandledOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Both inflate paths go through inflateInternal with the fragment_unhandled_orders layout.
    // When attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<FragmentUnhandledOrdersBinding>inflateInternal(inflater, R.layout.fragment_unhandled_orders, root, attachToRoot, bindingComponent);
  }

  public static FragmentUnhandledOrdersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnhandledOrdersBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up the binding for the fragment_unhandled_orders layout id on this view and casts it
    // to this type.
    return (FragmentUnhandledOrdersBinding)bind(bindingComponent, view, R.layout.fragment_unhandled_orders);
  }
}
