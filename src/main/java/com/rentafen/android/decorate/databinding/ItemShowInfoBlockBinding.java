/*
 * Abstract binding for an info block layout with two text views, primary and secondary, and no
 * bindable variables. The constructor only stores the two views. The static inflate and bind
 * overloads all resolve to one layout resource; those without a component argument use
 * DataBindingUtil's default component. Nothing in the binding writes to the views.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ItemShowInfoBlockBinding extends ViewDataBinding {
  @NonNull
  public final TextView primaryView;

  @NonNull
  public final TextView secondaryView;

  /**
   * The views come from the subclass's mapped bindings array.
   */
  public ItemShowInfoBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView primaryView, TextView secondaryView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
  }

  @NonNull
  public static ItemShowInfoBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShowInfoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShowInfoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates under root and attaches only when attachToRoot is true.
    return ViewDataBinding.<ItemShowInfoBlockBinding>inflateInternal(inflater, R.layout.item_show_info_block, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemShowInfoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemShowInfoBlockBinding>inflateInternal(inflater, R.layout.item_show_info_block, null, false, component);
  }

  public static ItemShowInfoBlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShowInfoBlockBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this same layout; the result is cast to this type.
    return (ItemShowInfoBlockBinding)bind(component, view, R.layout.item_show_info_block);
  }
}
