/*
 * Binds a letter section. setCityWrapper and setItemBinding store their values and set bits 0x1
 * and 0x2. executeBindings then shows the wrapper's letter in letterView and hands the wrapper's
 * city list, together with the ItemBinding, to the RecyclerView adapter helper. The letter depends
 * only on the wrapper, while the list needs both variables, so the two are guarded by different
 * masks. Flags are shared between the setters and the pass under synchronized(this).
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCustomerManagementCityLetterBindingImpl extends ItemCustomerManagementCityLetterBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No static id mapping is needed; all three views are located by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView2;

    public ItemCustomerManagementCityLetterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout, the letter view and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemCustomerManagementCityLetterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.letterView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is the full-refresh bit and lies within both the 0x5 and 0x7 masks, so the
                // first pass sets both the letter and the list.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 29 goes to the wrapper and id 12 to the item binding; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setCityWrapper((com.rentafen.android.decorate.common.http.response.CustomerPoolCityWrapper) variable);
        }
        else if (12 == variableId) {
            setItemBinding((me.tatarka.bindingcollectionadapter2.ItemBinding<com.rentafen.android.decorate.common.http.response.CustomerPoolCity>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<com.rentafen.android.decorate.common.http.response.CustomerPoolCity> ItemBinding) {
        this.mItemBinding = ItemBinding;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setCityWrapper(@Nullable com.rentafen.android.decorate.common.http.response.CustomerPoolCityWrapper CityWrapper) {
        this.mCityWrapper = CityWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentafen.android.decorate.common.http.response.CustomerPoolCityWrapper cityWrapper = mCityWrapper;
        java.lang.String cityWrapperLetterStringValueOf = null;
        java.util.List<com.rentafen.android.decorate.common.http.response.CustomerPoolCity> cityWrapperCities = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.rentafen.android.decorate.common.http.response.CustomerPoolCity> itemBinding = mItemBinding;

        // Any of the three bits rereads the cities, because the adapter call needs both the
        // ItemBinding and the list; e.g. after only setItemBinding the flags are 0x2, so the
        // letter is not recomputed but getCities is read again.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x5L) != 0) {
                    // read String.valueOf(cityWrapper.letter)
                    cityWrapperLetterStringValueOf = String.valueOf(cityWrapper != null ? cityWrapper.getLetter() : null);
                }

                if (cityWrapper != null) {
                    // read cityWrapper.cities
                    cityWrapperCities = cityWrapper.getCities();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.letterView, cityWrapperLetterStringValueOf);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null wrapper passes a null list; the trailing nulls give the helper no extra
            // adapter options.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView2, itemBinding, cityWrapperCities, null, null, null, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cityWrapper
        flag 1 (0x2L): itemBinding
        flag 2 (0x4L): null
    flag mapping end*/
}
