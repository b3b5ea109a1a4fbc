/*
 * Declares the shop list binding. It has four final view fields: a FilterBar, a RecyclerView, a
 * BrokerSearchBar and a SmartRefreshLayout. It also has a bindable ShopListViewModel, which a
 * subclass stores through setViewModel. The static inflate and bind overloads route to
 * ViewDataBinding's inflateInternal or bind with the activity_shop_list layout. When the caller
 * gives no component, DataBindingUtil's default component is used.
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
import com.rentafen.android.decorate.ui.cases.ShopListViewModel;
import com.rentafen.broker.widget.filterbar.FilterBar;
import com.rentafen.broker.widget.searchbar.BrokerSearchBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityShopListBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BrokerSearchBar searchBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Read by getViewModel; it stays null until a subclass's setViewModel stores a value, so readers
   * must allow for null.
   */
  @Bindable
  protected ShopListViewModel mViewModel;

  public ActivityShopListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterBar filterBar, RecyclerView recyclerView, BrokerSearchBar searchBar,
      SmartRefreshLayout refreshLayout) {
    // The views arrive already located; the constructor passes the observed-field count to the
    // base class and stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBar = filterBar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.refreshLayout = refreshLayout;
  }

  /**
   * A concrete subclass decides how a new view model marks bindings dirty and stores mViewModel.
   */
  public abstract void setViewModel(@Nullable ShopListViewModel viewModel);

  @Nullable
  public ShopListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityShopListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic call fixes the result type, so no cast is needed here.
    return ViewDataBinding.<ActivityShopListBinding>inflateInternal(inflater, R.layout.activity_shop_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the tree is returned unattached.
    return (ActivityShopListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_list, null, false, component);
  }

  public static ActivityShopListBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere from activity_shop_list, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShopListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning this binding type for the activity_shop_list
    // layout id.
    return (ActivityShopListBinding)bind(component, view, R.layout.activity_shop_list);
  }
}
