/*
 * Declares the binding for the item_call_record_single layout: an indicator view, an icon and a
 * label, plus one bindable CallBackRecordItem. Static factories inflate the layout or attach to an
 * existing view and return this type. setCallBackRecordItem is left to a subclass to store the
 * item and schedule the refresh, and getCallBackRecordItem reads back what was stored.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.source.remote.CallBackRecordItem;

public abstract class ItemCallRecordSingleBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so any widget class can serve as the indicator.
     */
    @NonNull
    public final View indicatorView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    @Bindable
    protected CallBackRecordItem mCallBackRecordItem;

    /**
     * Stores the three references in parameter order; the distinct types make a swap between the
     * indicator, icon and label fail to compile.
     */
    public ItemCallRecordSingleBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, View indicatorView,
                                          ImageView iconView, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorView = indicatorView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    /**
     * Implementations store the item and request a rebind; the views change on the next binding
     * pass.
     */
    public abstract void setCallBackRecordItem(@Nullable CallBackRecordItem callBackRecordItem);

    /**
     * Returns null until an item has been set.
     */
    @Nullable
    public CallBackRecordItem getCallBackRecordItem() {
        return mCallBackRecordItem;
    }

    @NonNull
    public static ItemCallRecordSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the default component registered in DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallRecordSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the binding created for this layout id extends this class.
        return (ItemCallRecordSingleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_record_single,
                root, attachToRoot, component);
    }

    @NonNull
    public static ItemCallRecordSingleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller must add the root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallRecordSingleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ItemCallRecordSingleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_record_single,
                null, false, component);
    }

    public static ItemCallRecordSingleBinding bind(@NonNull View view) {
        // Works on a view already inflated from item_call_record_single rather than inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCallRecordSingleBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ItemCallRecordSingleBinding) ViewDataBinding.bind(component, view, R.layout.item_call_record_single);
    }
}
