/*
 * Abstract binding for the item_list_with_shop_filter_shop layout that holds a Shop and a
 * ShopFilterViewModel as bindable properties, with static factories that inflate that layout or
 * bind an existing view. Each factory overload ends in ViewDataBinding.inflateInternal or bind
 * with this layout's id, using DataBindingUtil's default component when none is given. The
 * subclass implements the two setters so that each one also marks dirty bits and requests a
 * rebind.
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

import com.rentafen.android.decorate.common.http.response.Shop;
import com.rentafen.android.decorate.ui.chat.ShopFilterViewModel;

public abstract class ItemListWithShopFilterShopBinding extends ViewDataBinding {
    @Bindable
    protected Shop mShop;
    @Bindable
    protected ShopFilterViewModel mShopViewModel;

    public ItemListWithShopFilterShopBinding(Object _bindingComponent, View _root,
         int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Abstract so that the implementation can flag the change and schedule a rebind.
     */
    public abstract void setShop(@Nullable Shop shop);

    public abstract void setShopViewModel(@Nullable ShopFilterViewModel shopViewModel);

    @Nullable
    public Shop getShop() {
        return mShop;
    }
    @Nullable
    public ShopFilterViewModel getShopViewModel() {
        return mShopViewModel;
    }

    @NonNull
    public static ItemListWithShopFilterShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListWithShopFilterShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemListWithShopFilterShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on this layout id belonging to this binding type.
        return (ItemListWithShopFilterShopBinding)androidx.databinding.ViewDataBinding.<ItemListWithShopFilterShopBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_shop, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemListWithShopFilterShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemListWithShopFilterShopBinding)androidx.databinding.ViewDataBinding.<ItemListWithShopFilterShopBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_shop, null, false,
                component);
    }
    public static ItemListWithShopFilterShopBinding bind(@NonNull View view) {
        // Binds to a view that has already been inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemListWithShopFilterShopBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemListWithShopFilterShopBinding)bind(component, view, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_shop);
    }
}
