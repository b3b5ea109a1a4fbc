/*
 * Declares the view references and the call-record variable for the recording-record list row, and
 * provides the ways to create it. Each inflate and bind overload ends in the library's
 * inflateInternal or bind call with the item_call_recording_records layout, and the concrete
 * subclass does the actual binding. Overloads without a component use the default component from
 * DataBindingUtil, and those without a parent inflate with no parent and do not attach.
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
import com.rentafen.android.decorate.common.source.remote.CallRecordingRecord;
import com.rentafen.android.decorate.ui.player.RecordPlayerView;

public abstract class ItemCallRecordingRecordsBinding extends ViewDataBinding {
    @NonNull
    public final TextView callTimeText;

    @NonNull
    public final RecordPlayerView player;

    /**
     * getCallRecord reads this field; only the subclass setter writes it, and that setter also
     * schedules a rebind.
     */
    @Bindable
    protected CallRecordingRecord mCallRecord;

    public ItemCallRecordingRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView callTimeText, RecordPlayerView player) {
        super(_bindingComponent, _root, _localFieldCount);
        this.callTimeText = callTimeText;
        this.player = player;
    }

    public abstract void setCallRecord(@Nullable CallRecordingRecord callRecord);

    @Nullable
    public CallRecordingRecord getCallRecord() {
        return mCallRecord;
    }

    @NonNull
    public static ItemCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the library returning this layout's binding class for the given
        // layout id.
        return (ItemCallRecordingRecordsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_recording_records, root, attachToRoot, component);
    }
    @NonNull
    public static ItemCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCallRecordingRecordsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ItemCallRecordingRecordsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_recording_records, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one; a
     * view from any other layout would not match the cast.
     */
    public static ItemCallRecordingRecordsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCallRecordingRecordsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemCallRecordingRecordsBinding)ViewDataBinding.bind(component, view, R.layout.item_call_recording_records);
    }
}
