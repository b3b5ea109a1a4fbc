/*
 * Abstract binding for the item_marketing_acitivities_coupon layout that keeps references to five
 * TextViews and two divider Views, plus a bindable Coupon and CouponsViewModel. The constructor
 * stores the views that the subclass passes in, so callers can reach them directly as final
 * fields. Static factories inflate the layout or bind an existing view, each ending in
 * ViewDataBinding.inflateInternal or bind with this layout's id and DataBindingUtil's default
 * component when none is given. The subclass implements the setters that change the bound data.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.http.response.Coupon;
import com.rentafen.android.decorate.ui.chat.coupon.CouponsViewModel;

public abstract class ItemMarketingAcitivitiesCouponBinding extends ViewDataBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final TextView fifthText;

    @Bindable
    protected Coupon mCoupon;
    @Bindable
    protected CouponsViewModel mViewModel;

    public ItemMarketingAcitivitiesCouponBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, View firstDivider, View secondDivider, TextView fifthText) {
        // Sets up the component, root and local field count before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // The seven views arrive in the parameter order and are kept as they are; swapping two
        // arguments would swap the fields.
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.fifthText = fifthText;
    }
    /**
     * Abstract so that the implementation can mark the change and schedule a rebind.
     */
    public abstract void setCoupon(@Nullable Coupon coupon);
    public abstract void setViewModel(@Nullable CouponsViewModel viewModel);


    @Nullable
    public Coupon getCoupon() {
        return mCoupon;
    }
    @Nullable
    public CouponsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemMarketingAcitivitiesCouponBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, through the default-component overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMarketingAcitivitiesCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on this layout id belonging to this binding type.
        return (ItemMarketingAcitivitiesCouponBinding)androidx.databinding.ViewDataBinding.<ItemMarketingAcitivitiesCouponBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_marketing_acitivities_coupon, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemMarketingAcitivitiesCouponBinding)androidx.databinding.ViewDataBinding.<ItemMarketingAcitivitiesCouponBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_marketing_acitivities_coupon, null, false,
                component);
    }
    public static ItemMarketingAcitivitiesCouponBinding bind(@NonNull View view) {
        // Binds to a view that has already been inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemMarketingAcitivitiesCouponBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMarketingAcitivitiesCouponBinding)bind(component, view, com.rentafen.android.decorate.R.layout.item_marketing_acitivities_coupon);
    }
}
