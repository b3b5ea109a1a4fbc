/*
 * Declares the binding for a city row. It holds two bindable variables, a click listener and a
 * CustomerPoolCity, and offers static factories that either inflate the
 * item_customer_management_city layout or attach to a view already inflated from it. Getters read
 * the protected fields directly, while the setters are abstract so a subclass can mark dirty bits
 * and schedule a rebind. Each factory without a component argument passes DataBindingUtil's
 * default component on to the deprecated overload that does the work.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.CustomerPoolCity;

public abstract class ItemCustomerManagementCityBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected CustomerPoolCity mCity;

    public ItemCustomerManagementCityBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    //getters and abstract setters
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setCity(@Nullable CustomerPoolCity city);
    @Nullable
    public CustomerPoolCity getCity() {
        return mCity;
    }


    /**
     * Without a parent, this forwards with a null root and attachToRoot false through the
     * Object-component overload.
     */
    @NonNull
    public static ItemCustomerManagementCityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCustomerManagementCityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCustomerManagementCityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the given layout id and returns its binding; the cast assumes
        // that layout id maps to this binding type.
        return (ItemCustomerManagementCityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_customer_management_city, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemCustomerManagementCityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemCustomerManagementCityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_customer_management_city, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one; the view must
     * come from item_customer_management_city.
     */
    public static ItemCustomerManagementCityBinding bindView(@NonNull android.view.View view) {
        return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCustomerManagementCityBinding bindView(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (ItemCustomerManagementCityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_customer_management_city);
    }
}
