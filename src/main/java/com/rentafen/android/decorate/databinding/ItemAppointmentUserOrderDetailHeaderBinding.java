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
import com.rentafen.android.decorate.common.http.response.AppointmentUser;

/**
 * Base binding of the order detail's header row, R.layout.item_appointment_user_order_detail_header:
 * its views and the bound AppointmentUser.
 */
public abstract class ItemAppointmentUserOrderDetailHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView avatar;

    @NonNull
    public final android.widget.TextView phoneView;

    @NonNull
    public final android.widget.TextView callbackNumContent;

    @NonNull
    public final android.widget.ImageView callbackNumDesc;

    @NonNull
    public final android.widget.TextView callbackNumLabel;

    @NonNull
    public final android.widget.TextView decorationInfoContent;

    @NonNull
    public final android.widget.TextView intentionTongText;

    @NonNull
    public final android.widget.TextView intentionTongToast;

    @NonNull
    public final android.view.View infoBg;

    @NonNull
    public final android.widget.TextView remarkNameTextView;

    @NonNull
    public final android.widget.TextView remarkTongText;

    @NonNull
    public final android.widget.TextView remarkToast;

    @NonNull
    public final android.widget.TextView userId;

    @NonNull
    public final android.widget.TextView decryptMobile;

    @NonNull
    public final android.widget.TextView intentionLabel;

    @NonNull
    public final android.widget.TextView remarkLabel;

    @NonNull
    public final android.widget.TextView callbackNumTitle;

    @Bindable
    protected AppointmentUser mAppointmentUser;

    public ItemAppointmentUserOrderDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatar
        , android.widget.TextView phoneView
        , android.widget.TextView callbackNumContent
        , android.widget.ImageView callbackNumDesc
        , android.widget.TextView callbackNumLabel
        , android.widget.TextView decorationInfoContent
        , android.widget.TextView intentionTongText
        , android.widget.TextView intentionTongToast
        , android.view.View infoBg
        , android.widget.TextView remarkNameTextView
        , android.widget.TextView remarkTongText
        , android.widget.TextView remarkToast
        , android.widget.TextView userId
        , android.widget.TextView decryptMobile
        , android.widget.TextView intentionLabel
        , android.widget.TextView remarkLabel
        , android.widget.TextView callbackNumTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.phoneView = phoneView;
        this.callbackNumContent = callbackNumContent;
        this.callbackNumDesc = callbackNumDesc;
        this.callbackNumLabel = callbackNumLabel;
        this.decorationInfoContent = decorationInfoContent;
        this.intentionTongText = intentionTongText;
        this.intentionTongToast = intentionTongToast;
        this.infoBg = infoBg;
        this.remarkNameTextView = remarkNameTextView;
        this.remarkTongText = remarkTongText;
        this.remarkToast = remarkToast;
        this.userId = userId;
        this.decryptMobile = decryptMobile;
        this.intentionLabel = intentionLabel;
        this.remarkLabel = remarkLabel;
        this.callbackNumTitle = callbackNumTitle;
    }

    public abstract void setAppointmentUser(@Nullable AppointmentUser appointmentUser);

    @Nullable
    public AppointmentUser getAppointmentUser() {
        return mAppointmentUser;
    }

    @NonNull
    public static ItemAppointmentUserOrderDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemAppointmentUserOrderDetailHeaderBinding>inflateInternal(inflater, R.layout.item_appointment_user_order_detail_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAppointmentUserOrderDetailHeaderBinding bind(@NonNull View view) {
        return (ItemAppointmentUserOrderDetailHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_appointment_user_order_detail_header);
    }
}
