/*
 * Gives typed access to the two views of the item_orders_handled_empty layout, a text view and an
 * image view, and offers static factories that either inflate that layout or wrap a view that is
 * already inflated. Every inflate overload ends in ViewDataBinding.inflateInternal with the same
 * layout resource, and every bind overload ends in ViewDataBinding.bind with that resource.
 * Overloads that take no component pass DataBindingUtil's default component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ItemOrdersHandledEmptyBinding extends ViewDataBinding {
  /**
   * Text view of the layout; it is set once in the constructor and is final.
   */
  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView imageView;

  /**
   * Passes the binding component, root view and count of observed local fields to ViewDataBinding,
   * then keeps the view references it is given.
   */
  public ItemOrdersHandledEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.imageView = imageView;
  }

  @NonNull
  public static ItemOrdersHandledEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOrdersHandledEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the returned root gets no layout params from a parent.
    return ViewDataBinding.<ItemOrdersHandledEmptyBinding>inflateInternal(inflater, R.layout.item_orders_handled_empty, null, false, component);
  }

  @NonNull
  public static ItemOrdersHandledEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOrdersHandledEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root as it is inflated.
    return ViewDataBinding.<ItemOrdersHandledEmptyBinding>inflateInternal(inflater, R.layout.item_orders_handled_empty, root, attachToRoot, component);
  }

  public static ItemOrdersHandledEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrdersHandledEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view under the item_orders_handled_empty layout id and casts it
    // to this type.
    return (ItemOrdersHandledEmptyBinding)bind(component, view, R.layout.item_orders_handled_empty);
  }
}
