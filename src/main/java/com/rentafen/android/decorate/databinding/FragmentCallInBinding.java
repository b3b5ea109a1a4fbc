/*
 * Base type for the data binding of the fragment_call_in layout. It exposes the filter bar, the
 * list, the refresh layout and the tips container, plus a CallInViewModel variable. Static
 * factories inflate the layout or bind an existing view through the library, supplying the default
 * binding component when none is passed. The concrete subclass implements setViewModel and
 * performs the actual binding.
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
import com.rentafen.android.decorate.ui.callin.CallInViewModel;
import com.rentafen.broker.widget.filterbar.FilterBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentCallInBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final FrameLayout tips;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel and during rebinds.
   */
  @Bindable
  protected CallInViewModel mViewModel;

  public FragmentCallInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterBar filterBar, RecyclerView recycler, SmartRefreshLayout refresh, FrameLayout tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBar = filterBar;
    this.recycler = recycler;
    this.refresh = refresh;
    this.tips = tips;
  }

  /**
   * The implementation stores the model and schedules a rebind, so the views change only when
   * bindings execute.
   */
  public abstract void setViewModel(@Nullable CallInViewModel viewModel);

  @Nullable
  public CallInViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCallInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCallInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCallInBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the root layout params are not applied.
    return ViewDataBinding.<FragmentCallInBinding>inflateInternal(inflater, R.layout.fragment_call_in, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCallInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The library inflates the layout, attaches it if asked, and creates the concrete binding, all
    // in one call.
    return ViewDataBinding.<FragmentCallInBinding>inflateInternal(inflater, R.layout.fragment_call_in, parent, attachToParent, component);
  }

  public static FragmentCallInBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCallInBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The library returns the binding for this layout ID, which is cast to this type.
    return (FragmentCallInBinding)bind(component, view, R.layout.fragment_call_in);
  }
}
