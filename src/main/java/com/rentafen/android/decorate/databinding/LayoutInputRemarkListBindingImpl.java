/*
 * Wires the remark list layout's views into the fields of LayoutInputRemarkListBinding. A static
 * table gives each view id a slot in the bindings array. The constructor passes slots 1 to 5 to
 * the superclass in its parameter order and keeps slot 0, the LinearLayout root, in its own field.
 * With no variables, the dirty flag only records that a pass is pending, and executeBindings
 * clears it without writing to any view.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutInputRemarkListBindingImpl extends LayoutInputRemarkListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers must agree with the indices the constructor reads: tv_title 1,
        // iv_close 2, et_content 3, tv_finish 4 and tv_following 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_title, 1);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.iv_close, 2);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.et_content, 3);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_finish, 4);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_following, 5);
    }
    /**
     * Holds the root from slot 0, since the superclass has no root field.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public LayoutInputRemarkListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root slot plus the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LayoutInputRemarkListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameters take etContent from slot 3, ivClose from 2, tvFinish from 4, tvFollowing
        // from 5 and tvTitle from 1. This follows the table above, not the field order.
        super(bindingComponent, root, 0
            , (com.rentafen.android.decorate.common.dialog.TextEditTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // If the root is not a LinearLayout, this cast throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used, and it simply marks a bind pass as pending.
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view depends on data, so resetting the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
