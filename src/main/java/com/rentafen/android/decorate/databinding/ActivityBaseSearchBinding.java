/*
 * Binding for the activity_base_search layout. It exposes the content FrameLayout, the search
 * prompt RecyclerView and the binding of the included search bar, together with a bindable
 * SearchViewModel. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, and use the
 * default binding component when none is given. What setting the view model does is left to the
 * concrete subclass.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.cases.SearchViewModel;

public abstract class ActivityBaseSearchBinding extends ViewDataBinding {
    /**
     * The view fields are final and are assigned once in the constructor from views of the
     * inflated layout.
     */
    @NonNull
    public final FrameLayout containerView;
    @NonNull
    public final RecyclerView searchPromptList;
    /**
     * Binding of the included search bar layout; the bar's own views are reached through this
     * object.
     */
    @NonNull
    public final ViewSearchBarDecorateBinding searchBarBinding;
    @Bindable
    protected SearchViewModel mViewModel;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks;
     * ActivityBaseSearchBindingImpl passes 1, for the search bar binding.
     */
    public ActivityBaseSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout containerView
        , RecyclerView searchPromptList
        , ViewSearchBarDecorateBinding searchBarBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerView = containerView;
        this.searchPromptList = searchPromptList;
        this.searchBarBinding = searchBarBinding;
    }

    @NonNull
    public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseSearchBinding bind(@NonNull View view) {
        // The view must be the root of an activity_base_search layout, because binding is done
        // against that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method is deprecated.
     * Use {@link #bind}.
     */
    @Deprecated
    public static ActivityBaseSearchBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityBaseSearchBinding)ViewDataBinding.bind(component, view, R.layout.activity_base_search);
    }

    /**
     * This method is deprecated.
     * Use {@link #inflate}.
     */
    @Deprecated
    @NonNull
    public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated tree is added to root. The result is cast to
        // this type for the activity_base_search layout.
        return (ActivityBaseSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_base_search, root, attachToRoot, component);
    }

    /**
     * This method is deprecated.
     * Use {@link #inflate}.
     */
    @Deprecated
    @NonNull
    public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching, so the XML root's layout params are not
        // applied.
        return (ActivityBaseSearchBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_base_search, null, false, component);
    }

    /**
     * viewModel
     */
    @Nullable
    public SearchViewModel getViewModel() { return mViewModel; }

    /**
     * viewModel
     */
    public abstract void setViewModel(@Nullable SearchViewModel viewModel);
}
