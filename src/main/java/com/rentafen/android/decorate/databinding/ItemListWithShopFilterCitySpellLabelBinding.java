/*
 * Abstract binding for the item_list_with_shop_filter_city_spell_label layout that holds one
 * bindable string, the spell text, and offers static factories that inflate that layout or bind an
 * existing view. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or bind
 * with this layout's id, using DataBindingUtil's default component when the caller passes none.
 * The subclass supplies setSpellText so that storing the value also schedules a rebind.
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

public abstract class ItemListWithShopFilterCitySpellLabelBinding extends ViewDataBinding {
    @Bindable
    protected String mSpellText;

    public ItemListWithShopFilterCitySpellLabelBinding(Object _bindingComponent, View _root,
         int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Abstract so that the implementation can mark a dirty bit and request a rebind along with
     * storing the value.
     */
    public abstract void setSpellText(@Nullable String spellText);

    @Nullable
    public String getSpellText() {
        return mSpellText;
    }

    @NonNull
    public static ItemListWithShopFilterCitySpellLabelBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the overload that inflates with no parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListWithShopFilterCitySpellLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemListWithShopFilterCitySpellLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the layout id passed here belonging to this binding type.
        return (ItemListWithShopFilterCitySpellLabelBinding)androidx.databinding.ViewDataBinding.<ItemListWithShopFilterCitySpellLabelBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_city_spell_label, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemListWithShopFilterCitySpellLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemListWithShopFilterCitySpellLabelBinding)androidx.databinding.ViewDataBinding.<ItemListWithShopFilterCitySpellLabelBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_city_spell_label, null, false,
                component);
    }
    public static ItemListWithShopFilterCitySpellLabelBinding bind(@NonNull View view) {
        // Binds to a view that has already been inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemListWithShopFilterCitySpellLabelBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemListWithShopFilterCitySpellLabelBinding)bind(component, view, com.rentafen.android.decorate.R.layout.item_list_with_shop_filter_city_spell_label);
    }
}
