/*
 * Abstract binding for the item_list_with_shop_filter_shop_empty layout, with no bindable
 * properties and no view fields. It offers only static factories: each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id, and each bind overload ends in
 * ViewDataBinding.bind. DataBindingUtil's default component is used when the caller passes none.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemListWithShopFilterShopEmptyBinding extends ViewDataBinding {
    /**
     * Only passes the component, root and local field count through to ViewDataBinding; there are
     * no views or properties to keep.
     */
    public ItemListWithShopFilterShopEmptyBinding(Object _bindingComponent, View _root,
         int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemListWithShopFilterShopEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, through the default-component overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListWithShopFilterShopEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemListWithShopFilterShopEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on this layout id belonging to this binding type.
        return (ItemListWithShopFilterShopEmptyBinding)androidx.databinding.ViewDataBinding.<ItemListWithShopFilterShopEmptyBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_shop_empty, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemListWithShopFilterShopEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemListWithShopFilterShopEmptyBinding)androidx.databinding.ViewDataBinding.<ItemListWithShopFilterShopEmptyBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_shop_empty, null, false,
                component);
    }
    public static ItemListWithShopFilterShopEmptyBinding bind(@NonNull View view) {
        // Binds to a view that has already been inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemListWithShopFilterShopEmptyBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemListWithShopFilterShopEmptyBinding)bind(component, view, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_shop_empty);
    }
}
