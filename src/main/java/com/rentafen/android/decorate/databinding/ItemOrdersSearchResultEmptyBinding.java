/*
 * Gives typed access to the two text views of the item_orders_search_result_empty layout and
 * offers static factories that inflate the layout or wrap an existing view. The overloads chain
 * inward: those without a component add DataBindingUtil's default component, inflation then goes
 * through ViewDataBinding.inflateInternal, and binding goes through ViewDataBinding.bind. All of
 * them use the same layout resource.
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

public abstract class ItemOrdersSearchResultEmptyBinding extends ViewDataBinding {
  /**
   * Text view handed in as the constructor's fourth argument; final once set.
   */
  @NonNull
  public final TextView clearText;

  /**
   * Text view handed in as the fifth argument; final once set.
   */
  @NonNull
  public final TextView resultText;

  /**
   * Lets ViewDataBinding record the component, root and number of observed local fields before the
   * two view references are stored.
   */
  public ItemOrdersSearchResultEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView clearText, TextView resultText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearText = clearText;
    this.resultText = resultText;
  }

  @NonNull
  public static ItemOrdersSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and neither a parent nor attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOrdersSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because no parent is given, the root is not attached and gets no layout params from a
    // parent.
    return ViewDataBinding.<ItemOrdersSearchResultEmptyBinding>inflateInternal(inflater, R.layout.item_orders_search_result_empty, null, false, component);
  }

  @NonNull
  public static ItemOrdersSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOrdersSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the new tree becomes a child of root.
    return ViewDataBinding.<ItemOrdersSearchResultEmptyBinding>inflateInternal(inflater, R.layout.item_orders_search_result_empty, root, attachToRoot, component);
  }

  public static ItemOrdersSearchResultEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrdersSearchResultEmptyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for the view by this layout's id and casts it, so the view should come
    // from item_orders_search_result_empty.
    return (ItemOrdersSearchResultEmptyBinding)bind(component, view, R.layout.item_orders_search_result_empty);
  }
}
