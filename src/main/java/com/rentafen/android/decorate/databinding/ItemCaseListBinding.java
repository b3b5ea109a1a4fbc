/*
 * Declares the view references and the case-info variable for a case list row, and creates the row
 * from the item_case_list layout. Every inflate and bind overload funnels into the library's
 * inflateInternal or bind call with that layout id, using the default component when none is
 * passed. The subclass fills the views from the case info, and the overloads that take no parent
 * inflate the row detached.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.CaseInfo;

public abstract class ItemCaseListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final LinearLayout statusContainer;

    @NonNull
    public final TextView titleText;

    /**
     * getCaseInfo reads this field; only the subclass setter writes it, and that setter also
     * schedules a rebind.
     */
    @Bindable
    protected CaseInfo mCaseInfo;

    public ItemCaseListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView coverImage,
        LinearLayout infoContainer, LinearLayout statusContainer, TextView titleText) {
        // The views arrive already located, so this class only stores them for the subclass and
        // for callers.
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.infoContainer = infoContainer;
        this.statusContainer = statusContainer;
        this.titleText = titleText;
    }

    public abstract void setCaseInfo(@Nullable CaseInfo caseInfo);

    @Nullable
    public CaseInfo getCaseInfo() {
        return mCaseInfo;
    }

    @NonNull
    public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return (ItemCaseListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_case_list, root, attachToRoot, component);
    }
    @NonNull
    public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the inflated row gets no layout parameters from a container at
        // inflate time.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCaseListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ItemCaseListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_case_list, null, false, component);
    }
    public static ItemCaseListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must have been inflated from item_case_list, because the result is cast to this
     * binding type.
     */
    @Deprecated
    public static ItemCaseListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemCaseListBinding)ViewDataBinding.bind(component, view, R.layout.item_case_list);
    }
}
