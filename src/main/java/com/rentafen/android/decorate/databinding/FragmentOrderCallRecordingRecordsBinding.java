/*
 * Declares the typed binding for the call recording records screen: one recycler view and a public
 * bindable CallRecordingRecordsViewModel field whose setter is left to a subclass. Every inflate
 * and bind overload ends in the library's inflateInternal or bind for the
 * fragment_order_call_recording_records layout. Overloads without a component argument supply
 * DataBindingUtil's default component.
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
import com.rentafen.android.decorate.ui.order.CallRecordingRecordsViewModel;

public abstract class FragmentOrderCallRecordingRecordsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Public, but assigning it directly skips the dirty flag and rebind that setViewModel performs
   * in the implementation, so the views would keep showing data from the old model.
   */
  @Bindable
  public CallRecordingRecordsViewModel viewModel;

  public FragmentOrderCallRecordingRecordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations set the model's dirty flag and request a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable CallRecordingRecordsViewModel viewModel);

  @Nullable
  public CallRecordingRecordsViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentOrderCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOrderCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderCallRecordingRecordsBinding>inflateInternal(inflater, R.layout.fragment_order_call_recording_records, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentOrderCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the returned binding's root is detached and the
    // caller adds it to a container.
    return ViewDataBinding.<FragmentOrderCallRecordingRecordsBinding>inflateInternal(inflater, R.layout.fragment_order_call_recording_records, null, false, component);
  }

  public static FragmentOrderCallRecordingRecordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderCallRecordingRecordsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library bind must resolve the view to this layout's binding for the cast to succeed.
    return (FragmentOrderCallRecordingRecordsBinding)bind(component, view, R.layout.fragment_order_call_recording_records);
  }
}
