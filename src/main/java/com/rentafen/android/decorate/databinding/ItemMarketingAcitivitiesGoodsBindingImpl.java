/*
 * Binds one goods row: the product's fields fill the title, subtitle, image and three price texts,
 * and the view model's observable selectedData decides whether checkIcon shows a filled or an
 * empty circle. Setters and the observable callback only OR bits into mDirtyFlags (0x1
 * selectedData changed, 0x2 product, 0x4 view model, 0x8 full invalidate) and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and touches only the
 * views whose inputs changed. Product texts and image are rewritten for bits 0x2 or 0x8, the check
 * icon for any bit, and the strike-through on shopPriceText only for 0x8.
 */
package com.rentafen.android.decorate.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMarketingAcitivitiesGoodsBindingImpl extends ItemMarketingAcitivitiesGoodsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // bottom_layout is bound to nothing here, so it is found by id and placed in slot 8, which
        // the constructor hands to the superclass as its first LinearLayout.
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.bottom_layout, 8);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView checkIcon;
    @NonNull
    public final android.widget.TextView promotionPriceText;
    @NonNull
    public final android.widget.TextView priceTypeText;
    @NonNull
    public final android.widget.TextView shopPriceText;

    public ItemMarketingAcitivitiesGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The 9 is the slot count; the next constructor reads indices 0 to 8, so a smaller array
        // would throw ArrayIndexOutOfBoundsException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ItemMarketingAcitivitiesGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 is the number of observed fields: viewModel.selectedData is tracked under local id
        // 0, matching updateRegistration(0, …) in executeBindings and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Each bound view's tag is cleared once mapping has located it; setRootTag then tags the
        // root so the binding can be looked up from that view.
        this.titleView.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkIcon = (android.widget.ImageView) bindings[1];
        this.checkIcon.setTag(null);
        this.promotionPriceText = (android.widget.TextView) bindings[5];
        this.promotionPriceText.setTag(null);
        this.priceTypeText = (android.widget.TextView) bindings[6];
        this.priceTypeText.setTag(null);
        this.shopPriceText = (android.widget.TextView) bindings[7];
        this.shopPriceText.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 so the first pass fills every view and applies the strike-through; it comes
        // last because executeBindings dereferences all the view fields assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: both the 0xa and 0xf masks in executeBindings include
                // 0x8, so earlier bits would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, for example between a setter call and the next
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    // variable ids: 2 is the product, 29 the view model
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setProduct((com.rentafen.android.decorate.common.http.response.ActiveProduct) variable);
        }
        else if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.goods.GoodsViewModel) variable);
        }
        else {
            // Unknown ids leave the binding untouched and return false; a known id with an object
            // of the wrong type throws ClassCastException from the cast.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProduct(@Nullable com.rentafen.android.decorate.common.http.response.ActiveProduct Product) {
        this.mProduct = Product;
        synchronized(this) {
            // Bit 0x2 makes the next pass reload all product texts and the image, and also redraw
            // the check icon, because the icon compares against product.id.
            mDirtyFlags |= 0x2L;
        }
        // The field is assigned first, so property listeners notified with id 2 read the new
        // product; the rebind is scheduled afterwards.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.goods.GoodsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 lies outside the 0xa mask, so a view-model change alone redraws only
            // checkIcon, not the product texts or image.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered observable; any other id returns false, meaning
        // nothing needs rebinding.
        switch (localFieldId) {
            case 0 :
                return onSelectedDataChanged((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.ActiveProduct>) object, fieldId);
        }
        return false;
    }
    public final boolean onSelectedDataChanged(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.ActiveProduct> SelectedData, int fieldId) {
        // An ObservableField reports fieldId 0 when its whole value changes, as on set();
        // returning true lets the framework schedule a rebind that sees bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits in one lock means a setter running during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // product
        com.rentafen.android.decorate.common.http.response.ActiveProduct product = this.mProduct;
        // viewModel
        com.rentafen.android.decorate.ui.chat.goods.GoodsViewModel viewModel = this.mViewModel;
        // viewModel.selectedData.get().id
        java.lang.String viewModelSelectedDataIdGet = null;
        // product.promotionPrice
        java.lang.String productPromotionPrice = null;
        // product.shopPrice
        java.lang.String productShopPrice = null;
        // product.shopName
        java.lang.String productShopName = null;
        // product.name
        java.lang.String productName = null;
        // product.priceType
        java.lang.String productPriceType = null;
        // viewModel.selectedData.get()
        com.rentafen.android.decorate.common.http.response.ActiveProduct viewModelSelectedDataGet = null;
        // viewModelSelectedDataIdGet==product.id
        boolean viewModelSelectedDataIdGetProductId = false;
        // text of shopPriceText
        java.lang.String shopPriceTextRealTimePrice = null;
        // drawable of checkIcon
        android.graphics.drawable.Drawable shopPriceTextAllowSelection = null;
        // product.banner
        java.lang.String productBanner = null;
        // product.id
        java.lang.String productId = null;
        // TextUtils.isEmpty(product.promotionPrice)
        boolean productPromotionPriceInvalid = false;
        // viewModel.selectedData
        androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.ActiveProduct> viewModelSelectedData = null;

        // 0xf covers every input bit, so the selection comparison is redone on any change.
        if ((dirtyFlags & 0xfL) != 0) {
            if (product != null) {
                // read product.id
                productId = product.getId();
            }
            if (viewModel != null) {
                // read viewModel.selectedData
                viewModelSelectedData = viewModel.getSelectedData();
            }
            // Registering on every pass makes the listener follow the current view model's field;
            // with no view model the null argument drops the old registration.
            updateRegistration(0, viewModelSelectedData);

            if (viewModelSelectedData != null) {
                // read viewModel.selectedData.get()
                viewModelSelectedDataGet = viewModelSelectedData.get();
            }
            if (viewModelSelectedDataGet != null) {
                // read viewModel.selectedData.get().id
                viewModelSelectedDataIdGet = viewModelSelectedDataGet.getId();
            }

            // read (viewModelSelectedDataIdGet)==(product.id)
            viewModelSelectedDataIdGetProductId = android.text.TextUtils.equals(viewModelSelectedDataIdGet, productId);
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelSelectedDataIdGetProductId) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // TextUtils.equals treats two nulls as equal: with no view model the selected id is
            // null, so a product with a null id, or no product, gets the filled icon; selected id
            // "7" against product id "8" gives the empty one.
            if (viewModelSelectedDataIdGetProductId) {
                // read R.drawable.comm_icon_checkcircle_fill
                shopPriceTextAllowSelection = androidx.appcompat.content.res.AppCompatResources.getDrawable(checkIcon.getContext(), com.rentafen.android.decorate.R.drawable.comm_icon_checkcircle_fill);
            } else {
                // read R.drawable.comm_icon_checkcircle_empty
                shopPriceTextAllowSelection = androidx.appcompat.content.res.AppCompatResources.getDrawable(checkIcon.getContext(), com.rentafen.android.decorate.R.drawable.comm_icon_checkcircle_empty);
            }
        }
        // 0xa is product (0x2) or full invalidate (0x8); a change of selection or view model alone
        // skips re-reading the product.
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null product every string stays null, so the texts are cleared and loadUrl
            // receives a null URL.
            if (product != null) {
                // read product.promotionPrice
                productPromotionPrice = product.getPromotionPrice();
                // read product.shopPrice
                productShopPrice = product.getShopPrice();
                // read product.shopName
                productShopName = product.getShopName();
                // read product.name
                productName = product.getName();
                // read product.priceType
                productPriceType = product.getPriceType();
                // read product.banner
                productBanner = product.getBanner();
            }
                // read TextUtils.isEmpty(product.promotionPrice)
                productPromotionPriceInvalid = android.text.TextUtils.isEmpty(productPromotionPrice);
            if((dirtyFlags & 0xaL) != 0) {
                if(productPromotionPriceInvalid) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Example: promotionPrice "" or null with shopPrice "99" gives shopPriceText "";
            // promotionPrice "79" gives shopPriceText "99".
            if(productPromotionPriceInvalid) {
                shopPriceTextRealTimePrice = "";
            }
            else {
                shopPriceTextRealTimePrice = productShopPrice;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // shopPrice is passed as the fallback argument; what promotionPriceText shows when
            // promotionPrice is empty is decided inside setTextAndFallback.
            com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt.setTextAndFallback(this.promotionPriceText, productPromotionPrice, productShopPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceTypeText, productPriceType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shopPriceText, shopPriceTextRealTimePrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, productShopName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, productName);
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.imageView, productBanner, null, null, null, null);
        }
        // Runs for any bit, so the icon is reapplied even when only the product changed, since
        // product.id feeds the comparison.
        if ((dirtyFlags & 0xfL) != 0) {
            com.rentafen.android.bindingadapters.ImageBindings.loadDrawable(this.checkIcon, shopPriceTextAllowSelection, null, null, null, null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Applied only on an 0x8 pass, once per invalidateAll; the flag is a constant, so
            // later product changes do not repeat it.
            com.rentafen.android.decorate.bindingadapter.TextViewBindingAdaptersKt.setStrikeThrough(this.shopPriceText, true);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
