/*
 * Binds one list row, a TextView, to a shop and a ShopFilterViewModel: the text shows the shop
 * name, and the row is enabled only while the shop's id differs from the id of the view model's
 * selected shop. setShop, setShopViewModel and changes to the observed selectedShop field each OR
 * a bit into mDirtyFlags and ask for a rebind. executeBindings takes and clears the bits under the
 * lock and recomputes only what those bits touch. invalidateAll sets bit 0x8, which passes every
 * mask, so the first pass writes everything.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemListWithShopFilterShopBindingImpl extends ItemListWithShopFilterShopBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null because the layout has no includes and no other views with ids, so only
        // the root is mapped.
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.TextView mboundView0;

    public ItemListWithShopFilterShopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 yields a single bound view, the root TextView, in bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ItemListWithShopFilterShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, id 0, later pointed at shopViewModel.selectedShop through
        // updateRegistration.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first pass finds bits set and pushes the starting values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x8 passes both the 0xa and 0xf masks, so every value
                // is recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A leftover bit means a change has not yet been applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 26 and 29 return false, so callers can tell that the variable is not part
        // of this layout.
        boolean variableSet = true;
        // variable ids: 26 is the shop, 29 the view model
        if (26 == variableId) {
            setShop((com.rentafen.android.decorate.common.http.response.Shop) variable);
        }
        else if (29 == variableId) {
            setShopViewModel((com.rentafen.android.decorate.ui.chat.ShopFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(@Nullable com.rentafen.android.decorate.common.http.response.Shop Shop) {
        this.mShop = Shop;
        synchronized(this) {
            // 0x2 is in both masks 0xa and 0xf, so a new shop refreshes both the name and the
            // enabled state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setShopViewModel(@Nullable com.rentafen.android.decorate.ui.chat.ShopFilterViewModel ShopViewModel) {
        this.mShopViewModel = ShopViewModel;
        synchronized(this) {
            // 0x4 is only in mask 0xf, so a new view model refreshes the enabled state but not the
            // text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the selectedShop field registered in executeBindings; any other slot
                // returns false.
                return onChangeShopViewModelSelectedShop((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Shop>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeShopViewModelSelectedShop(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Shop> ShopViewModelSelectedShop, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and returns true; any other id returns false and asks for
        // no rebind.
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
        synchronized(this) {
            // Copying and clearing under the lock lets changes made during the pass set fresh bits
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentafen.android.decorate.common.http.response.Shop shop = mShop;
        com.rentafen.android.decorate.ui.chat.ShopFilterViewModel shopViewModel = mShopViewModel;
        java.lang.String shopName = null;
        java.lang.String shopId = null;
        androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Shop> shopViewModelSelectedShop = null;
        com.rentafen.android.decorate.common.http.response.Shop shopViewModelSelectedShopGet = null;
        java.lang.String shopViewModelSelectedShopGetId = null;
        boolean isShopNotSelected = false;

        // 0xa is 0x2 (shop) plus 0x8 (full refresh); the name depends only on the shop.
        if ((dirtyFlags & 0xaL) != 0) {



                if (shop != null) {
                    // read shop.name
                    shopName = shop.getName();
                }
        }
        // 0xf covers every bit because the enabled state depends on the shop, the view model and
        // the selected shop.
        if ((dirtyFlags & 0xfL) != 0) {



                if (shop != null) {
                    // read shop.id
                    shopId = shop.getId();
                }


                if (shopViewModel != null) {
                    // read shopViewModel.selectedShop
                    shopViewModelSelectedShop = shopViewModel.getSelectedShop();
                }
                // Points slot 0 at the current observable, or at null when there is none, so later
                // set() calls on selectedShop reach onFieldChange.
                updateRegistration(0, shopViewModelSelectedShop);


                if (shopViewModelSelectedShop != null) {
                    // read shopViewModel.selectedShop.get()
                    shopViewModelSelectedShopGet = shopViewModelSelectedShop.get();
                }


                if (shopViewModelSelectedShopGet != null) {
                    // read shopViewModel.selectedShop.get().id
                    shopViewModelSelectedShopGetId = shopViewModelSelectedShopGet.getId();
                }


                // read !TextUtils.equals(shop.id, shopViewModel.selectedShop.get().id)
                isShopNotSelected = !android.text.TextUtils.equals(shopId, shopViewModelSelectedShopGetId);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Example: if only 0x1 is set, 0x1 & 0xf is nonzero, so the enabled state updates, and
            // 0x1 & 0xa is zero, so the text is kept. With shop ids 3 and 3 the result is false
            // and the row is disabled; when both ids are null, TextUtils.equals also returns true
            // and the row is disabled.
            this.mboundView0.setEnabled(isShopNotSelected);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null shop gives a null shopName, which is still passed to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, shopName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shopViewModel.selectedShop
        flag 1 (0x2L): shop
        flag 2 (0x4L): shopViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
