/*
 * Base type for the data binding of the footer_grab_customer layout, which exposes no views or
 * variables. Each factory either inflates the layout through the library's inflateInternal or
 * binds an existing view. The overloads without a component argument fill in the default binding
 * component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class FooterGrabCustomerBinding extends ViewDataBinding {
    public FooterGrabCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FooterGrabCustomerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FooterGrabCustomerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // No parent and no attach, so the footer is created detached and its root layout params
        // are not applied.
        return ViewDataBinding.<FooterGrabCustomerBinding>inflateInternal(inflater, R.layout.footer_grab_customer, null, false, bindingComponent);
    }
    @NonNull
    public static FooterGrabCustomerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FooterGrabCustomerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The library inflates and, when attachToRoot is true, attaches in a single call, unlike
        // the view-binding classes above that attach by hand.
        return ViewDataBinding.<FooterGrabCustomerBinding>inflateInternal(inflater, R.layout.footer_grab_customer, root, attachToRoot, bindingComponent);
    }
    public static FooterGrabCustomerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FooterGrabCustomerBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The library binds the view for this layout ID, and its result is cast to this type.
        return (FooterGrabCustomerBinding)bind(bindingComponent, view, R.layout.footer_grab_customer);
    }
}
