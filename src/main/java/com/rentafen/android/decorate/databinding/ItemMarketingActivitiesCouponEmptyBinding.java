/*
 * Declares the binding for the empty-coupon placeholder: it holds an icon and two prompt texts and
 * has no bindable variables. The static inflate and bind helpers all resolve to the
 * item_marketing_activities_coupon_empty layout, and the overloads without a component argument
 * use DataBindingUtil's default component. The concrete binding supplies the three views through
 * the constructor.
 */
package com.rentafen.android.decorate.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemMarketingActivitiesCouponEmptyBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView promptText1;
    @NonNull
    public final android.widget.TextView promptText2;

    /** Called internally by the data binding framework. */
    public ItemMarketingActivitiesCouponEmptyBinding(
            @NonNull Object bindingComponent,
            @NonNull android.view.View root,
            int localFieldCount,
            @Nullable android.widget.ImageView iconImage,
            @Nullable android.widget.TextView promptText1,
            @Nullable android.widget.TextView promptText2
    ) {
        // The implementation passes 0 here, since no observable fields are tracked for this
        // layout.
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.promptText1 = promptText1;
        this.promptText2 = promptText2;
    }
    @NonNull
    public static ItemMarketingActivitiesCouponEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the placeholder to root; false uses root only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemMarketingActivitiesCouponEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding the framework builds for it,
        // cast to this type.
        return androidx.databinding.ViewDataBinding.<ItemMarketingActivitiesCouponEmptyBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_marketing_activities_coupon_empty, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMarketingActivitiesCouponEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemMarketingActivitiesCouponEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false yields a detached view without parent layout
        // parameters.
        return androidx.databinding.ViewDataBinding.<ItemMarketingActivitiesCouponEmptyBinding>inflateInternal(inflater, com.rentafen.android.decorate.R.layout.item_marketing_activities_coupon_empty, null, false, bindingComponent);
    }
    public static ItemMarketingActivitiesCouponEmptyBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemMarketingActivitiesCouponEmptyBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id tells the framework which binding class to create for an already inflated
        // view.
        return (ItemMarketingActivitiesCouponEmptyBinding)bind(bindingComponent, view, com.rentafen.android.decorate.R.layout.item_marketing_activities_coupon_empty);
    }
}
