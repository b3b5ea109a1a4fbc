/*
 * Abstract data binding for one row of the ask-for-tel-types list, exposing the action text and
 * picture image and holding the bindable AskForTelCardDetail item. Subclasses implement setItem
 * and the binding logic. The static inflate and bind overloads use DataBindingUtil's default
 * component and the dialog_ask_for_tel_types_item layout through ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind.
 */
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
import com.rentafen.android.decorate.common.http.response.AskForTelCardDetail;

public abstract class DialogAskForTelTypesItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionView;

  @NonNull
  public final ImageView picView;

  @Bindable
  protected AskForTelCardDetail mItem;

  /**
   * _localFieldCount is forwarded so the base class can size its observer slots.
   */
  public DialogAskForTelTypesItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actionView, ImageView picView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.picView = picView;
  }

  public abstract void setItem(@Nullable AskForTelCardDetail item);

  @Nullable
  public AskForTelCardDetail getItem() {
    return mItem;
  }

  @NonNull
  public static DialogAskForTelTypesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the row's root is returned standalone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAskForTelTypesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAskForTelTypesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false attach returns a detached row root.
    return ViewDataBinding.<DialogAskForTelTypesItemBinding>inflateInternal(inflater, R.layout.dialog_ask_for_tel_types_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogAskForTelTypesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAskForTelTypesItemBinding>inflateInternal(inflater, R.layout.dialog_ask_for_tel_types_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAskForTelTypesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAskForTelTypesItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind producing the binding registered for this row
    // layout.
    return (DialogAskForTelTypesItemBinding) ViewDataBinding.bind(component, view, R.layout.dialog_ask_for_tel_types_item);
  }
}
