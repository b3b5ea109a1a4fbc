package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.source.remote.CallBackRecord;

/**
 * setCallBackRecord is abstract. getCallBackRecord only returns mCallBackRecord, so it reflects a
 * record only if the implementation stores it there.
 */
public abstract class ItemCallBackBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @Bindable
  protected CallBackRecord mCallBackRecord;

  public ItemCallBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setCallBackRecord(@Nullable CallBackRecord callBackRecord);

  @Nullable
  public CallBackRecord getCallBackRecord() {
    return mCallBackRecord;
  }

  @NonNull
  public static ItemCallBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both non-deprecated inflate overloads delegate using the default component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCallBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCallBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCallBackBinding>inflateInternal(inflater, R.layout.item_call_back, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemCallBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Never attaches: the view is created without a parent, so the caller must add it.
    return ViewDataBinding.<ItemCallBackBinding>inflateInternal(inflater, R.layout.item_call_back, null, false, component);
  }

  public static ItemCallBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCallBackBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated item_call_back view. The layout id is what selects the binding
    // class to create.
    return (ItemCallBackBinding)bind(component, view, R.layout.item_call_back);
  }
}
