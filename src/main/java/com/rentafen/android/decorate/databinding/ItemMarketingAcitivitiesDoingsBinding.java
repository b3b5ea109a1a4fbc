/*
 * Declares the data binding for one activity row in the marketing list: it holds the row's title,
 * date, banner and shop-name views plus an ActiveActivity and a DoingsViewModel, and leaves both
 * setters abstract for the generated implementation to store the value and schedule a rebind. The
 * static inflate and bind overloads all resolve to the same layout resource, and the shorter
 * overloads pass DataBindingUtil's default component to the longer ones.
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
import com.rentafen.android.decorate.common.http.response.ActiveActivity;
import com.rentafen.android.decorate.ui.chat.activity.DoingsViewModel;

public abstract class ItemMarketingAcitivitiesDoingsBinding extends ViewDataBinding {

    /**
     * Written by the implementation's setter before it schedules a rebind; getActivity returns
     * whatever was last set, possibly null.
     */
    @Bindable
    protected ActiveActivity mActivity;
    @Bindable
    protected DoingsViewModel mViewModel;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final ImageView bannerView;
    @NonNull
    public final TextView shopNameView;

    /**
     * Views arrive already located by the implementation; _localFieldCount sizes the observable
     * slots the base class tracks for this binding.
     */
    public ItemMarketingAcitivitiesDoingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView dateView, ImageView bannerView, TextView shopNameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.dateView = dateView;
        this.bannerView = bannerView;
        this.shopNameView = shopNameView;
    }

    public abstract void setActivity(@Nullable ActiveActivity Activity);

    @Nullable
    public ActiveActivity getActivity() {
        return mActivity;
    }

    public abstract void setViewModel(@Nullable DoingsViewModel ViewModel);

    @Nullable
    public DoingsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemMarketingAcitivitiesDoingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, so binding adapters registered there apply to this
        // row.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMarketingAcitivitiesDoingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesDoingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and creates its binding; attachToRoot decides
        // whether the new view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_marketing_acitivities_doings, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesDoingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the view is inflated detached and gets no layout params from a
        // parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_marketing_acitivities_doings, null, false, bindingComponent);
    }

    public static ItemMarketingAcitivitiesDoingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMarketingAcitivitiesDoingsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated; the cast holds only if the view came from
        // item_marketing_acitivities_doings.
        return (ItemMarketingAcitivitiesDoingsBinding)bind(bindingComponent, view, R.layout.item_marketing_acitivities_doings);
    }
}
