/*
 * Base class for the activity_case_list data binding, holding that screen's filter bar, list,
 * search bar and refresh layout plus the bound CaseListViewModel. Concrete subclasses implement
 * setViewModel and fill the view fields through the constructor. The static inflate and bind
 * helpers go through ViewDataBinding, which creates the matching binding for
 * R.layout.activity_case_list.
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

import com.rentafen.android.decorate.R;

public abstract class ActivityCaseListBinding extends ViewDataBinding {
  @NonNull
  public final com.rentafen.broker.widget.filterbar.FilterBar filterBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.rentafen.broker.widget.searchbar.BrokerSearchBar searchBar;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; it stays null until a
   * view model is set.
   */
  @Bindable
  protected com.rentafen.android.decorate.ui.cases.CaseListViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observables the subclass may register, one slot
   * per local field id.
   */
  public ActivityCaseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.rentafen.broker.widget.filterbar.FilterBar filterBar,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.rentafen.broker.widget.searchbar.BrokerSearchBar searchBar,
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBar = filterBar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(
      @Nullable com.rentafen.android.decorate.ui.cases.CaseListViewModel viewModel);

  @Nullable
  public com.rentafen.android.decorate.ui.cases.CaseListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads use the default DataBindingComponent from DataBindingUtil,
    // while the deprecated ones let the caller pass a component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCaseListBinding>inflateInternal(inflater, R.layout.activity_case_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCaseListBinding>inflateInternal(inflater, R.layout.activity_case_list, null, false, component);
  }

  public static ActivityCaseListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCaseListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast back from the generic base type, so the view must be the root of a layout
    // inflated from activity_case_list.
    return (ActivityCaseListBinding)bind(component, view, R.layout.activity_case_list);
  }
}
