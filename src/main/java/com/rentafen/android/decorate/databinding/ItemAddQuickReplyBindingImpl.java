/*
 * Implements the quick-reply item binding for a layout whose only mapped view is a
 * CenterDrawableTextView at its root. The constructor resolves that view through mapBindings and
 * marks everything dirty. executeBindings only clears the dirty state, because no variables or
 * observable fields feed any view.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;

public class ItemAddQuickReplyBindingImpl extends ItemAddQuickReplyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final CenterDrawableTextView centerDrawableTextView;

    public ItemAddQuickReplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 asks mapBindings for one slot. With no includes and no id table, that slot holds
        // the tagged root view used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ItemAddQuickReplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            );
        this.centerDrawableTextView = (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[0];
        this.centerDrawableTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting a nonzero mask makes hasPendingBindings report true until
                // executeBindings next clears it.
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
        // Stores nothing and returns true for any id.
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
            // Clearing the mask is the whole binding pass; there are no view updates to perform.
            mDirtyFlags = 0;
        }
    }
    // Set bits mark bindings that still need to run; all set until the first invalidation.
    public long mDirtyFlags = 0xffffffffffffffffL;
}
