/*
 * Declares the binding for the item_call_in_detail_header layout, holding eleven view references
 * and one bindable CallInUserInfo. Static inflate and bind factories create the layout or attach
 * to one and return this type. setCallInUserInfo is left to a subclass, which stores the info and
 * schedules the views' refresh. getCallInUserInfo reads the stored info back.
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
import com.rentafen.android.decorate.common.source.remote.CallInUserInfo;

public abstract class ItemCallInDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final TextView bizNameView;

    @NonNull
    public final TextView phoneIdView;

    @NonNull
    public final TextView remarkNameView;

    /**
     * The only reference typed as a plain View rather than an image or text view, so any widget
     * class can fill it.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView userIntentView;

    @NonNull
    public final TextView remarkValueView;

    @NonNull
    public final TextView remarkLabelView;

    @NonNull
    public final TextView userSubIntentView;

    @NonNull
    public final TextView decorationInfoView;

    @NonNull
    public final TextView idLabelView;

    @Bindable
    protected CallInUserInfo mCallInUserInfo;

    /**
     * Stores the references in parameter order; nine are TextViews, so a swapped argument compiles
     * and binds the wrong view.
     */
    public ItemCallInDetailHeaderBinding(Object _bindingComponent, View _root,
                                            int _localFieldCount, ImageView avatarView,
                                            TextView bizNameView, TextView phoneIdView,
                                            TextView remarkNameView, View dividerView,
                                            TextView userIntentView, TextView remarkValueView,
                                            TextView remarkLabelView, TextView userSubIntentView,
                                            TextView decorationInfoView, TextView idLabelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.bizNameView = bizNameView;
        this.phoneIdView = phoneIdView;
        this.remarkNameView = remarkNameView;
        this.dividerView = dividerView;
        this.userIntentView = userIntentView;
        this.remarkValueView = remarkValueView;
        this.remarkLabelView = remarkLabelView;
        this.userSubIntentView = userSubIntentView;
        this.decorationInfoView = decorationInfoView;
        this.idLabelView = idLabelView;
    }

    /**
     * Implementations store the info and schedule a rebind instead of updating views at once.
     */
    public abstract void setCallInUserInfo(@Nullable CallInUserInfo callInUserInfo);

    /**
     * Returns null until an info object has been set.
     */
    @Nullable
    public CallInUserInfo getCallInUserInfo() {
        return mCallInUserInfo;
    }

    @NonNull
    public static ItemCallInDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil and delegates to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallInDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the binding created for this layout id extends this class.
        return (ItemCallInDetailHeaderBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_call_in_detail_header, root, attachToRoot, component);
    }

    @NonNull
    public static ItemCallInDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the caller must add the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCallInDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent, the root's layout params are not resolved against a container.
        return (ItemCallInDetailHeaderBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_call_in_detail_header, null, false, component);
    }

    public static ItemCallInDetailHeaderBinding bind(@NonNull View view) {
        // Works on a view already inflated from item_call_in_detail_header; nothing new is
        // inflated.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCallInDetailHeaderBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ItemCallInDetailHeaderBinding) ViewDataBinding.bind(component, view,
                R.layout.item_call_in_detail_header);
    }
}
