/*
 * Declares the abstract binding for the fragment_shop_filter layout. It holds eight view
 * references set once in the constructor and a ShopFilterViewModel variable. Its static inflate
 * and bind methods all resolve to that layout, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.chat.ShopFilterViewModel;

public abstract class FragmentShopFilterBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout filterContainer;

    @NonNull
    public final RecyclerView categoryList;

    @NonNull
    public final View overlayView;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ConstraintLayout filterPanel;

    @NonNull
    public final Button resetButton;

    @NonNull
    public final RecyclerView areaList;

    /**
     * Stored by the subclass's setViewModel; getViewModel returns it unchanged, so it is null
     * until one is set.
     */
    @Bindable
    protected ShopFilterViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
     * already cast from the bindings array and are stored as given.
     */
    public FragmentShopFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout filterContainer,
                                        RecyclerView categoryList, View overlayView, View topDivider, View bottomDivider,
                                        ConstraintLayout filterPanel, Button resetButton, RecyclerView areaList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterContainer = filterContainer;
        this.categoryList = categoryList;
        this.overlayView = overlayView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.filterPanel = filterPanel;
        this.resetButton = resetButton;
        this.areaList = areaList;
    }

    public abstract void setViewModel(@Nullable ShopFilterViewModel viewModel);

    @Nullable
    public ShopFilterViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentShopFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot) {
        // Passes the default DataBindingComponent from DataBindingUtil, which is null unless one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShopFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentShopFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_shop_filter and returns its binding. When
        // attachToRoot is true, the inflated layout is added to root.
        return ViewDataBinding.<FragmentShopFilterBinding>inflateInternal(inflater, R.layout.fragment_shop_filter, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentShopFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as above but with no parent, so layout parameters from a container are not applied.
        return ViewDataBinding.<FragmentShopFilterBinding>inflateInternal(inflater, R.layout.fragment_shop_filter, null, false, component);
    }

    public static FragmentShopFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShopFilterBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout. The cast throws ClassCastException if
        // the binding found for the view is of another type.
        return (FragmentShopFilterBinding) bind(component, view, R.layout.fragment_shop_filter);
    }
}
