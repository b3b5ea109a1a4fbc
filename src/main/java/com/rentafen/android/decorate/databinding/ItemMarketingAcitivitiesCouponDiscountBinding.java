/*
 * Declares the views and variables of the discount coupon row and the static ways to get a binding
 * for it. Inflating or binding goes through ViewDataBinding with the discount layout id, and the
 * result is cast to this type, whose subclass implements setCoupon and setViewModel. The bound
 * values live in protected fields, so outside code reads them only through getCoupon and
 * getViewModel, and can change them only through the setters that also schedule a rebind.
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

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.Coupon;
import com.rentafen.android.decorate.ui.chat.coupon.CouponsViewModel;

public abstract class ItemMarketingAcitivitiesCouponDiscountBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView typeNameText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView couponPrefixText;
    @NonNull
    public final TextView dateRangeText;
    @NonNull
    public final TextView typeValueText;
    @NonNull
    public final View leftBackground;
    @NonNull
    public final View rightBackground;
    @NonNull
    public final TextView shopNameText;
    // variables
    @Bindable
    protected Coupon mCoupon;
    @Bindable
    protected CouponsViewModel mViewModel;

    /**
     * The subclass passes in views it has already located; _localFieldCount is how many
     * observables it tracks.
     */
    public ItemMarketingAcitivitiesCouponDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView typeNameText
        , TextView nameText
        , TextView couponPrefixText
        , TextView dateRangeText
        , TextView typeValueText
        , View leftBackground
        , View rightBackground
        , TextView shopNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.typeNameText = typeNameText;
        this.nameText = nameText;
        this.couponPrefixText = couponPrefixText;
        this.dateRangeText = dateRangeText;
        this.typeValueText = typeValueText;
        this.leftBackground = leftBackground;
        this.rightBackground = rightBackground;
        this.shopNameText = shopNameText;
    }

    /**
     * The implementation must store the value in mCoupon, mark it dirty and request a rebind, or
     * the views go stale.
     */
    public abstract void setCoupon(@Nullable Coupon Coupon);

    @Nullable
    public Coupon getCoupon() {
        return mCoupon;
    }

    /**
     * Replacing the view model changes which selected coupon the row compares against once the
     * next binding pass runs.
     */
    public abstract void setViewModel(@Nullable CouponsViewModel viewModel);

    @Nullable
    public CouponsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemMarketingAcitivitiesCouponDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component with no parent and no attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesCouponDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Without a parent, the root's layout parameters from the layout file are not applied by
        // LayoutInflater.
        return (ItemMarketingAcitivitiesCouponDiscountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_marketing_acitivities_coupon_discount, null, false, bindingComponent);
    }

    @NonNull
    public static ItemMarketingAcitivitiesCouponDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent supplies layout parameters, and attachToParent decides whether the root is also
        // added to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesCouponDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemMarketingAcitivitiesCouponDiscountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_marketing_acitivities_coupon_discount, parent, attachToParent, bindingComponent);
    }

    public static ItemMarketingAcitivitiesCouponDiscountBinding bind(@NonNull View view) {
        // Returns the binding for a view already inflated from the discount layout, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMarketingAcitivitiesCouponDiscountBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemMarketingAcitivitiesCouponDiscountBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_marketing_acitivities_coupon_discount);
    }
}
