/*
 * Declares the abstract binding for the item_list_with_shop_filter_city layout, which binds two
 * variables: a City and a ShopFilterViewModel. Both are held in protected @Bindable fields with
 * plain getters, while their setters are abstract and left to a subclass that updates the views.
 * The static inflate and bind factories resolve R.layout.item_list_with_shop_filter_city through
 * ViewDataBinding, filling in the default component when the caller gives none.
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

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.City;
import com.rentafen.android.decorate.ui.chat.ShopFilterViewModel;

public abstract class ItemListWithShopFilterCityBinding extends ViewDataBinding {
  /**
   * The city and the view model are set through separate setters, so either can be null while the
   * other is set.
   */
  @Bindable
  protected City mCity;

  @Bindable
  protected ShopFilterViewModel mViewModel;

  /**
   * No view fields are kept here, so the constructor only forwards to ViewDataBinding.
   */
  public ItemListWithShopFilterCityBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCity(@Nullable City City);

  @Nullable
  public City getCity() {
    return mCity;
  }

  @Nullable
  public ShopFilterViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ShopFilterViewModel ViewModel);

  @NonNull
  public static ItemListWithShopFilterCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemListWithShopFilterCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemListWithShopFilterCityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemListWithShopFilterCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemListWithShopFilterCityBinding>inflateInternal(inflater, R.layout.item_list_with_shop_filter_city, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemListWithShopFilterCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ItemListWithShopFilterCityBinding>inflateInternal(inflater, R.layout.item_list_with_shop_filter_city, null, false, component);
  }

  @Deprecated
  public static ItemListWithShopFilterCityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemListWithShopFilterCityBinding)bind(component, view, R.layout.item_list_with_shop_filter_city);
  }
}
