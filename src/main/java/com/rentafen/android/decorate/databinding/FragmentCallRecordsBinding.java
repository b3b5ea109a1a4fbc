/*
 * Base type for the data binding of the fragment_call_records layout, exposing its list, refresh
 * layout and tips container plus a CallBackViewModel variable. Callers inflate the layout or bind
 * an existing view through these factories, which fall back to the library's default binding
 * component. The views are fixed when the binding is built, while the view model is stored later
 * by a subclass through setViewModel.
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
import com.rentafen.android.decorate.ui.records.CallBackViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentCallRecordsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final FrameLayout tips;

  /**
   * Holds the current model for getViewModel; it is written by the subclass's implementation of
   * setViewModel.
   */
  @Bindable
  protected CallBackViewModel mViewModel;

  public FragmentCallRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, SmartRefreshLayout refresh, FrameLayout tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.refresh = refresh;
    this.tips = tips;
  }

  /**
   * Abstract here, so the concrete binding decides how a new model is recorded and how the view
   * updates are scheduled.
   */
  public abstract void setViewModel(@Nullable CallBackViewModel viewModel);

  @Nullable
  public CallBackViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCallRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the component-taking variant with the default component, creating the view
    // with no parent.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCallRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCallRecordsBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root layout params are not applied.
    return ViewDataBinding.<FragmentCallRecordsBinding>inflateInternal(inflater, R.layout.fragment_call_records, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCallRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the library adds the new view to parent as part of inflation.
    return ViewDataBinding.<FragmentCallRecordsBinding>inflateInternal(inflater, R.layout.fragment_call_records, parent, attachToParent, component);
  }

  public static FragmentCallRecordsBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCallRecordsBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The library binds the view for this layout ID, and its result is cast to this type.
    return (FragmentCallRecordsBinding)bind(component, view, R.layout.fragment_call_records);
  }
}
