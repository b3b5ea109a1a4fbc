/*
 * Binds one city entry. setCity and setClickListener each store their value, set their own dirty
 * bit, notify and request a rebind. executeBindings then writes only the parts whose bits are set
 * into the single TextView. The city object is also stored as that view's tag, so the listener
 * attached to the same view can fetch it with getTag(). Flags are shared between the setters and
 * the pass under synchronized(this).
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCustomerManagementCityBindingImpl extends ItemCustomerManagementCityBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view needs a static id mapping, so mapBindings finds both views by their binding
        // tags; the array holds 2 entries.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;

    public ItemCustomerManagementCityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemCustomerManagementCityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is the full-refresh bit and lies within both the 0x5 and 0x6 masks, so the
                // first pass sets the listener, tag and text.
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
     * Id 18 goes to the click listener and id 29 to the city; any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (29 == variableId) {
            setCity((com.rentafen.android.decorate.common.http.response.CustomerPoolCity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setCity(@Nullable com.rentafen.android.decorate.common.http.response.CustomerPoolCity City) {
        this.mCity = City;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        android.view.View.OnClickListener clickListener = mClickListener;
        com.rentafen.android.decorate.common.http.response.CustomerPoolCity city = mCity;
        java.lang.String cityName = null;

        // Mask 0x6 means the city changed or a full refresh is due; e.g. after only
        // setClickListener the flags are 0x1, so the city is not read and the text and tag keep
        // their values.
        if ((dirtyFlags & 0x6L) != 0) {
                if (city != null) {
                    // read city.cityName
                    cityName = city.getCityName();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // A null listener here replaces any earlier one on the view.
            this.mboundView1.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The tag is the city object itself (null when no city is set), on the same view that
            // receives the clicks.
            this.mboundView1.setTag(city);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, cityName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): city
        flag 2 (0x4L): null
    flag mapping end*/
}
