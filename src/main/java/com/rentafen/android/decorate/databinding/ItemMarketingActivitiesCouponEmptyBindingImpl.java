/*
 * Binds the empty-coupon placeholder, a static layout with no data: the constructor maps the root
 * and three id-marked views, and each binding pass only clears the dirty bits. No variable or
 * observable ever changes what is shown.
 */
package com.rentafen.android.decorate.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMarketingActivitiesCouponEmptyBindingImpl extends ItemMarketingActivitiesCouponEmptyBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These views carry no expressions, so each is found by id and given slots 1 to 3, which
        // the constructor passes to the superclass.
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.img, 1);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_prompt1, 2);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_prompt2, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the bits, so hasPendingBindings turns false after the first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;


    public ItemMarketingActivitiesCouponEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemMarketingActivitiesCouponEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 0 means no observed fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 just marks one pending pass, since executeBindings reads no
                // bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id while storing nothing, so every variable is reported as
            // accepted.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
