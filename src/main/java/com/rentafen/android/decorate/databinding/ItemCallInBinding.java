/*
 * Declares the binding for the item_call_in layout: fourteen fixed view references plus one
 * bindable CallInRecord, with static factories that inflate the layout or attach to an existing
 * view. Callers get an instance from inflate or bind, then hand it a record through
 * setCallInRecord. The concrete subclass stores the record and schedules the view update, and
 * getCallInRecord returns whatever was last stored.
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
import com.rentafen.android.decorate.common.source.remote.CallInRecord;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;

public abstract class ItemCallInBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView durationView;

    @NonNull
    public final TextView statusView;

    /**
     * Both action views are typed as the app's CenterDrawableTextView, so the constructor must be
     * given that type, not a plain TextView.
     */
    @NonNull
    public final CenterDrawableTextView firstActionView;

    @NonNull
    public final CenterDrawableTextView secondActionView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView numberView;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final TextView remarkView;

    @NonNull
    public final TextView tagView;

    @NonNull
    public final TextView extraView;

    @NonNull
    public final TextView footerView;

    @Bindable
    protected CallInRecord mCallInRecord;

    /**
     * Only stores the references. Most parameters share the TextView type, so passing views in the
     * wrong order still compiles and silently binds the wrong widgets.
     */
    public ItemCallInBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView avatarView, TextView nameView, TextView timeView,
                                TextView durationView, TextView statusView,
                                CenterDrawableTextView firstActionView,
                                CenterDrawableTextView secondActionView, TextView titleView,
                                TextView numberView, TextView detailView, TextView remarkView,
                                TextView tagView, TextView extraView, TextView footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.timeView = timeView;
        this.durationView = durationView;
        this.statusView = statusView;
        this.firstActionView = firstActionView;
        this.secondActionView = secondActionView;
        this.titleView = titleView;
        this.numberView = numberView;
        this.detailView = detailView;
        this.remarkView = remarkView;
        this.tagView = tagView;
        this.extraView = extraView;
        this.footerView = footerView;
    }

    /**
     * Implementations store the record and request a rebind; the views update later, not inside
     * this call.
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
    public static ItemCallInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil; the four-argument overload
        // does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which binding inflateInternal builds, and the cast holds only
        // because that binding extends this class.
        return (ItemCallInBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_in, root,
                attachToRoot, component);
    }

    @NonNull
    public static ItemCallInBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root's layout params are not resolved against any container.
        return (ItemCallInBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_in, null, false,
                component);
    }

    public static ItemCallInBinding bind(@NonNull View view) {
        // Attaches to a view already inflated from item_call_in and does not inflate anything.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCallInBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ItemCallInBinding) ViewDataBinding.bind(component, view, R.layout.item_call_in);
    }
}
