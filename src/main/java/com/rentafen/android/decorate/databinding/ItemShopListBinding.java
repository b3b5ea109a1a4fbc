/*
 * Abstract binding for the shop list row. It exposes the logo image, the info and content layouts
 * and the name text as public final views, plus a bindable ShopInfo set through setShopInfo. The
 * static inflate and bind overloads all use the same layout resource; those without a component
 * argument pass DataBindingUtil's default component. The constructor only stores the views it
 * receives, and the subclass's executeBindings reads the ShopInfo into them.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.ShopInfo;

public abstract class ItemShopListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logoView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView nameView;

  @Bindable
  protected ShopInfo mShopInfo;

  /**
   * The view arguments come from the subclass's mapped bindings array; none are checked here.
   */
  public ItemShopListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoView, LinearLayout infoLayout, LinearLayout contentLayout, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoView = logoView;
    this.infoLayout = infoLayout;
    this.contentLayout = contentLayout;
    this.nameView = nameView;
  }

  /**
   * The implementation stores the value, sets its dirty bit and requests a rebind.
   */
  public abstract void setShopInfo(@Nullable ShopInfo shopInfo);

  @Nullable
  public ShopInfo getShopInfo() {
    return mShopInfo;
  }

  @NonNull
  public static ItemShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates under root, attaches only when attachToRoot is true, and returns
    // the binding for the new root.
    return ViewDataBinding.<ItemShopListBinding>inflateInternal(inflater, R.layout.item_shop_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemShopListBinding>inflateInternal(inflater, R.layout.item_shop_list, null, false, component);
  }

  public static ItemShopListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShopListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this same layout; the result is cast to this type.
    return (ItemShopListBinding)bind(component, view, R.layout.item_shop_list);
  }
}
