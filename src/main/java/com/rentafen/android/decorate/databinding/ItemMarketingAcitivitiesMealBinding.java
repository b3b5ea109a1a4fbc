/*
 * Declares the binding for one meal row: it holds the five views passed in by the concrete binding
 * and the two bindable variables, meal and viewModel, whose setters subclasses implement. Every
 * static inflate and bind helper resolves to the item_marketing_acitivities_meal layout, and the
 * overloads without a component argument substitute DataBindingUtil's default component. The
 * getters return whatever the last setter stored, and null until a setter has run.
 */
package com.rentafen.android.decorate.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ItemMarketingAcitivitiesMealBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView bannerImage;
    @NonNull
    public final android.widget.LinearLayout mealTypeLayout;
    @NonNull
    public final android.widget.TextView shopNameText;
    // variables
    @Bindable
    protected com.rentafen.android.decorate.common.http.response.Meal meal;

    /**
     * Public, while meal is protected; the implementation assigns it in setViewModel before
     * marking the binding dirty.
     */
    @Bindable
    public com.rentafen.android.decorate.ui.chat.meal.MealViewModel viewModel;

    /** Called internally by the data binding framework. */
    public ItemMarketingAcitivitiesMealBinding(
            @NonNull Object bindingComponent,
            @NonNull android.view.View root,
            int localFieldCount,
            @Nullable android.widget.LinearLayout bottomLayout,
            @Nullable android.widget.TextView titleText,
            @Nullable android.widget.ImageView bannerImage,
            @Nullable android.widget.LinearLayout mealTypeLayout,
            @Nullable android.widget.TextView shopNameText
    ) {
        // localFieldCount sizes the framework's table of observed fields; the meal implementation
        // passes 1, for viewModel.selectedData.
        super(bindingComponent, root, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.bannerImage = bannerImage;
        this.mealTypeLayout = mealTypeLayout;
        this.shopNameText = shopNameText;
    }
    /**
     * The shown implementation stores the meal, sets dirty bit 0x2, notifies id 16 and requests a
     * rebind; only the getter is defined here.
     */
    public abstract void setMeal(@Nullable com.rentafen.android.decorate.common.http.response.Meal meal);
    @Nullable
    public com.rentafen.android.decorate.common.http.response.Meal getMeal() {
        return meal;
    }

    public abstract void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.meal.MealViewModel viewModel);
    @Nullable
    public com.rentafen.android.decorate.ui.chat.meal.MealViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ItemMarketingAcitivitiesMealBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated row is added to root; with false root only supplies
        // layout parameters, as list adapters need.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesMealBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding the framework creates for
        // it, cast to this type.
        return androidx.databinding.ViewDataBinding.<ItemMarketingAcitivitiesMealBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_marketing_acitivities_meal, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMarketingAcitivitiesMealBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesMealBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false gives a detached row without parent layout
        // parameters.
        return androidx.databinding.ViewDataBinding.<ItemMarketingAcitivitiesMealBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_marketing_acitivities_meal, null, false, bindingComponent);
    }
    public static ItemMarketingAcitivitiesMealBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemMarketingAcitivitiesMealBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view; the layout id tells the framework which binding class to
        // build for it.
        return (ItemMarketingAcitivitiesMealBinding)bind(bindingComponent, view, com.rentafen.android.decorate.R.layout.item_marketing_acitivities_meal);
    }
}
