/*
 * Declares the binding for the item_call_in_record layout: three text views and one bindable
 * CallInRecord. Static factories inflate the layout or attach to an existing view. A subclass
 * implements setCallInRecord to store the record and schedule the texts' update.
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
import com.rentafen.android.decorate.common.source.remote.CallInRecord;

public abstract class ItemCallInRecordBinding extends ViewDataBinding {

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView contentView;

    @Bindable
    protected CallInRecord mCallInRecord;

    /**
     * All three views are TextViews, so the order of arguments must match the parameters, or the
     * wrong widgets are bound without any error.
     */
    public ItemCallInRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView timeView, TextView labelView, TextView contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeView = timeView;
        this.labelView = labelView;
        this.contentView = contentView;
    }

    /**
     * Implementations store the record and schedule a rebind rather than writing the views now.
     */
    public abstract void setCallInRecord(@Nullable CallInRecord callInRecord);

    /**
     * Returns null until a record has been set.
     */
    @Nullable
    public CallInRecord getCallInRecord() {
        return mCallInRecord;
    }

    @NonNull
    public static ItemCallInRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallInRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the binding built for this layout id extending this class.
        return (ItemCallInRecordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_in_record, root,
                attachToRoot, component);
    }

    @NonNull
    public static ItemCallInRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller adds the root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallInRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ItemCallInRecordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_in_record, null,
                false, component);
    }

    public static ItemCallInRecordBinding bind(@NonNull View view) {
        // Attaches to an already inflated item_call_in_record view; nothing is inflated.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCallInRecordBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ItemCallInRecordBinding) ViewDataBinding.bind(component, view, R.layout.item_call_in_record);
    }
}
