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
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem;

/**
 * Base binding of a customer management row, R.layout.item_customer_management: its views and the
 * bound CustomerManagementItem.
 */
public abstract class ItemCustomerManagementBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView avatarView;

    @NonNull
    public final android.widget.TextView callbackNumView;

    @NonNull
    public final android.widget.TextView callbackNumLabel;

    @NonNull
    public final android.widget.TextView decorationInfoView;

    @NonNull
    public final android.widget.TextView decorationInfoLabel;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.TextView userIntentView;

    @NonNull
    public final android.widget.TextView labelArea;

    @NonNull
    public final android.widget.TextView labelCity;

    @NonNull
    public final android.widget.TextView labelDistrict;

    @NonNull
    public final android.widget.TextView labelEstimateType;

    @NonNull
    public final android.widget.TextView labelRemark;

    @NonNull
    public final android.widget.TextView labelStage;

    @NonNull
    public final android.widget.TextView mboundView1;

    @NonNull
    public final android.widget.TextView remarkNameView;

    @NonNull
    public final android.widget.TextView remarkView;

    @NonNull
    public final android.widget.TextView userSubIntentLabel;

    @Bindable
    protected CustomerManagementItem mItem;

    public ItemCustomerManagementBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatarView
        , android.widget.TextView callbackNumView
        , android.widget.TextView callbackNumLabel
        , android.widget.TextView decorationInfoView
        , android.widget.TextView decorationInfoLabel
        , android.view.View divider
        , android.widget.TextView userIntentView
        , android.widget.TextView labelArea
        , android.widget.TextView labelCity
        , android.widget.TextView labelDistrict
        , android.widget.TextView labelEstimateType
        , android.widget.TextView labelRemark
        , android.widget.TextView labelStage
        , android.widget.TextView mboundView1
        , android.widget.TextView remarkNameView
        , android.widget.TextView remarkView
        , android.widget.TextView userSubIntentLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.callbackNumView = callbackNumView;
        this.callbackNumLabel = callbackNumLabel;
        this.decorationInfoView = decorationInfoView;
        this.decorationInfoLabel = decorationInfoLabel;
        this.divider = divider;
        this.userIntentView = userIntentView;
        this.labelArea = labelArea;
        this.labelCity = labelCity;
        this.labelDistrict = labelDistrict;
        this.labelEstimateType = labelEstimateType;
        this.labelRemark = labelRemark;
        this.labelStage = labelStage;
        this.mboundView1 = mboundView1;
        this.remarkNameView = remarkNameView;
        this.remarkView = remarkView;
        this.userSubIntentLabel = userSubIntentLabel;
    }

    public abstract void setItem(@Nullable CustomerManagementItem item);

    @Nullable
    public CustomerManagementItem getItem() {
        return mItem;
    }

    @NonNull
    public static ItemCustomerManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemCustomerManagementBinding>inflateInternal(inflater, R.layout.item_customer_management, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCustomerManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<ItemCustomerManagementBinding>inflateInternal(inflater, R.layout.item_customer_management, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCustomerManagementBinding bind(@NonNull View view) {
        return (ItemCustomerManagementBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_customer_management);
    }
}
