/*
 * Declares the binding for a letter section of the city list. It holds a letter TextView plus two
 * bindable variables: an ItemBinding that describes how each CustomerPoolCity is shown, and a
 * CustomerPoolCityWrapper that supplies the letter and its cities. Static inflate and bindView
 * methods tie the binding to the item_customer_management_city_letter layout, using
 * DataBindingUtil's default component unless one is passed. Getters return the protected fields,
 * and a subclass implements the abstract setters.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.CustomerPoolCity;
import com.rentafen.android.decorate.common.http.response.CustomerPoolCityWrapper;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public abstract class ItemCustomerManagementCityLetterBinding extends ViewDataBinding {

        /**
         * Set once by the constructor from the subclass and final, so it stays the same view for
         * the binding's lifetime.
         */
        @NonNull
        public final TextView letterView;

    // variables
    @Bindable
    protected ItemBinding<CustomerPoolCity> mItemBinding;
    @Bindable
    protected CustomerPoolCityWrapper mCityWrapper;

    /**
     * _localFieldCount goes to ViewDataBinding; letterView is stored after super returns.
     */
    public ItemCustomerManagementCityLetterBinding(Object _bindingComponent, View _root, int _localFieldCount
                                                      , TextView letterView) {
        super(_bindingComponent, _root, _localFieldCount);
            this.letterView = letterView;
    }
    //getters and abstract setters
    public abstract void setItemBinding(@Nullable ItemBinding<CustomerPoolCity> itemBinding);
    @Nullable
    public ItemBinding<CustomerPoolCity> getItemBinding() {
        return mItemBinding;
    }

    public abstract void setCityWrapper(@Nullable CustomerPoolCityWrapper cityWrapper);
    @Nullable
    public CustomerPoolCityWrapper getCityWrapper() {
        return mCityWrapper;
    }


    /**
     * Forwards with a null parent and attachToRoot false, using the default component.
     */
    @NonNull
    public static ItemCustomerManagementCityLetterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCustomerManagementCityLetterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCustomerManagementCityLetterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes inflateInternal returns this binding type for the given layout id.
        return (ItemCustomerManagementCityLetterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_customer_management_city_letter, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemCustomerManagementCityLetterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemCustomerManagementCityLetterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_customer_management_city_letter, null, false, bindingComponent);
    }

    /**
     * Attaches to an existing view from this layout instead of inflating one.
     */
    public static ItemCustomerManagementCityLetterBinding bindView(@NonNull android.view.View view) {
        return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCustomerManagementCityLetterBinding bindView(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (ItemCustomerManagementCityLetterBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_customer_management_city_letter);
    }
}
