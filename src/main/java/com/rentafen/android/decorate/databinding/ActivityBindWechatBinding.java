/*
 * Binding for the activity_bind_wechat layout. It holds twelve views: close and save-QR-code
 * controls, the QR image and its container, the account info block with avatar and names, and
 * several labels. The constructor stores each view once. The static inflate and bind overloads go
 * through ViewDataBinding with this layout's id, using the default binding component when none is
 * given. This class declares no bindable variable.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ActivityBindWechatBinding extends ViewDataBinding {
    /**
     * Every view field is non-null and final, and each is assigned once in the constructor.
     */
    @NonNull
    public final TextView btnSaveQrcode;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivQrcode;
    @NonNull
    public final ImageView ivWechatAvatar;
    @NonNull
    public final LinearLayout llQrCode;
    @NonNull
    public final LinearLayout llWechatInfo;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvPageTitle;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final TextView tvRemoveBind;
    @NonNull
    public final TextView tvSecondName;
    @NonNull
    public final TextView tvWechatName;

    /**
     * The argument order must match the subclass call, which passes binding slots in this order.
     * Swapping two views of the same type would still compile but would bind the wrong view.
     */
    public ActivityBindWechatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnSaveQrcode
        , ImageView ivClose
        , ImageView ivQrcode
        , ImageView ivWechatAvatar
        , LinearLayout llQrCode
        , LinearLayout llWechatInfo
        , TextView tvDescription
        , TextView tvPageTitle
        , TextView tvRefresh
        , TextView tvRemoveBind
        , TextView tvSecondName
        , TextView tvWechatName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSaveQrcode = btnSaveQrcode;
        this.ivClose = ivClose;
        this.ivQrcode = ivQrcode;
        this.ivWechatAvatar = ivWechatAvatar;
        this.llQrCode = llQrCode;
        this.llWechatInfo = llWechatInfo;
        this.tvDescription = tvDescription;
        this.tvPageTitle = tvPageTitle;
        this.tvRefresh = tvRefresh;
        this.tvRemoveBind = tvRemoveBind;
        this.tvSecondName = tvSecondName;
        this.tvWechatName = tvWechatName;
    }

    @NonNull
    public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent by way of the two-argument overload and the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBindWechatBinding bind(@NonNull View view) {
        // The view must be the root of an activity_bind_wechat layout, because binding uses that
        // layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method is deprecated.
     * Use {@link #bind}.
     */
    @Deprecated
    public static ActivityBindWechatBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of ViewDataBinding.bind to this type for the activity_bind_wechat
        // layout.
        return (ActivityBindWechatBinding)ViewDataBinding.bind(component, view, R.layout.activity_bind_wechat);
    }

    /**
     * This method is deprecated.
     * Use {@link #inflate}.
     */
    @Deprecated
    @NonNull
    public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated tree is added to root; the layout id fixes
        // which XML is used.
        return (ActivityBindWechatBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_bind_wechat, root, attachToRoot, component);
    }

    /**
     * This method is deprecated.
     * Use {@link #inflate}.
     */
    @Deprecated
    @NonNull
    public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching, so the XML root's layout params are not
        // applied.
        return (ActivityBindWechatBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_bind_wechat, null, false, component);
    }
}
