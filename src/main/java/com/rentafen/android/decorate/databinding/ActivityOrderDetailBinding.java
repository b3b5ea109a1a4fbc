/*
 * Declares typed handles to the order-detail screen's views and its OrderDetailViewModel variable,
 * which ActivityOrderDetailBindingImpl fills in and keeps current. Every inflate and bind factory
 * ends in ViewDataBinding with the activity_order_detail layout. The shorter forms supply
 * DataBindingUtil's default component. Callers inflate or bind first and then hand the view model
 * to setViewModel. getViewModel just returns what that setter last stored, which is null until it
 * is first called.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.order.OrderDetailViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityOrderDetailBinding extends ViewDataBinding {
    @NonNull
    public final CenterDrawableTextView actionPhone;

    @NonNull
    public final CenterDrawableTextView shareAction;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final CoordinatorLayout coordinator;

    /**
     * This is a nested binding for the included header layout, not a plain view. The subclass
     * registers it as a contained binding, so the header's rebinds follow this one.
     */
    @NonNull
    public final ItemAppointmentUserOrderDetailHeaderBinding header;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final View tabDivider;

    @NonNull
    public final ConstraintLayout titleBar;

    @Bindable
    protected OrderDetailViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass may watch. The
     * view arguments arrive already resolved from the layout and are stored as given.
     */
    public ActivityOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CenterDrawableTextView actionPhone, CenterDrawableTextView shareAction, AppBarLayout appBar,
        ImageView backButton, ConstraintLayout contentLayout, View placeholderView,
        CoordinatorLayout coordinator, ItemAppointmentUserOrderDetailHeaderBinding header,
        ViewPager2 pager, SmartRefreshLayout refreshLayout, TabLayout tabLayout, View tabDivider,
        ConstraintLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionPhone = actionPhone;
        this.shareAction = shareAction;
        this.appBar = appBar;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.placeholderView = placeholderView;
        this.coordinator = coordinator;
        this.header = header;
        this.pager = pager;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.tabDivider = tabDivider;
        this.titleBar = titleBar;
    }

    /**
     * The subclass stores the model, sets its dirty bit and requests a rebind, so calling this is
     * enough to refresh the screen.
     */
    public abstract void setViewModel(@Nullable OrderDetailViewModel viewModel);

    @Nullable
    public OrderDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal picks the concrete binding from the layout id, so callers receive the
     * subclass instance typed as this abstract class.
     */
    @Deprecated
    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, null, false, component);
    }

    public static ActivityOrderDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the base lookup producing this layout's binding for the given view.
     */
    @Deprecated
    public static ActivityOrderDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityOrderDetailBinding)bind(component, view, R.layout.activity_order_detail);
    }
}
