/*
 * Declares the data binding for one product row in the marketing list, holding an ActiveProduct, a
 * GoodsViewModel and the row's container, title, image and subtitle views. Setters are abstract
 * and left to a generated implementation, and the static inflate and bind overloads all resolve to
 * the item_marketing_acitivities_goods layout.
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
import com.rentafen.android.decorate.common.http.response.ActiveProduct;
import com.rentafen.android.decorate.ui.chat.goods.GoodsViewModel;

public abstract class ItemMarketingAcitivitiesGoodsBinding extends ViewDataBinding {

    /**
     * Holds the last product passed to setProduct and is read back by getProduct; null until set.
     */
    @Bindable
    protected ActiveProduct mProduct;
    @Bindable
    protected GoodsViewModel mViewModel;
    @NonNull
    public final LinearLayout containerView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Views arrive already located; the container LinearLayout is exposed as a field, so callers
     * can reach the row's wrapper directly.
     */
    public ItemMarketingAcitivitiesGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerView, TextView titleView, ImageView imageView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerView = containerView;
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
    }

    public abstract void setProduct(@Nullable ActiveProduct Product);

    @Nullable
    public ActiveProduct getProduct() {
        return mProduct;
    }

    public abstract void setViewModel(@Nullable GoodsViewModel ViewModel);

    @Nullable
    public GoodsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemMarketingAcitivitiesGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so adapters registered there apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMarketingAcitivitiesGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the goods layout and creates its binding; attachToRoot decides
        // whether the view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_marketing_acitivities_goods, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemMarketingAcitivitiesGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root view is never attached here.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_marketing_acitivities_goods, null, false, bindingComponent);
    }

    public static ItemMarketingAcitivitiesGoodsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMarketingAcitivitiesGoodsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when view was inflated from the goods layout.
        return (ItemMarketingAcitivitiesGoodsBinding)bind(bindingComponent, view, R.layout.item_marketing_acitivities_goods);
    }
}
