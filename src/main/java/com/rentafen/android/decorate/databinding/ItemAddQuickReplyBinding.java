/*
 * Declares the data-binding type for the item_add_quick_reply layout and the static factories that
 * create or attach it. Every inflate and bind overload ends in ViewDataBinding's inflateInternal
 * or bind with this layout's id. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ItemAddQuickReplyBinding extends ViewDataBinding {
  public ItemAddQuickReplyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemAddQuickReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component, so callers get the same
    // binding as if they had passed it themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAddQuickReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAddQuickReplyBinding>inflateInternal(inflater, R.layout.item_add_quick_reply, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAddQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAddQuickReplyBinding>inflateInternal(inflater, R.layout.item_add_quick_reply, null, false, component);
  }

  public static ItemAddQuickReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddQuickReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind selects the generated binding for this layout id; the cast narrows the
    // general ViewDataBinding it returns.
    return (ItemAddQuickReplyBinding)bind(component, view, R.layout.item_add_quick_reply);
  }
}
