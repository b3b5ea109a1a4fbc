/*
 * Maps the remark input layout's views into the fields of LayoutInputRemarkBinding and keeps the
 * dirty-flag protocol even though nothing is bound. A static table gives each view id a slot in
 * the bindings array. The constructor reads those slots and hands them to the superclass in its
 * own parameter order. With no variables, invalidateAll only raises a flag and executeBindings
 * only clears it.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutInputRemarkBindingImpl extends LayoutInputRemarkBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // This is the id-to-slot table for mapBindings: slot 0 is the root, and slots 1 to 5 are
        // the views with these ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_cancel, 1);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_title, 2);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.line, 3);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.et_content, 4);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.btn_publish, 5);
    }

    public LayoutInputRemarkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one root slot plus the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LayoutInputRemarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ here. btnPublish takes slot 5, rootLayout slot 0,
        // etContent slot 4, line slot 3, tvCancel slot 1 and tvTitle slot 2. Editing the table or
        // this list without the other would give a field the wrong view or fail a cast.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.rentafen.android.decorate.common.dialog.TextEditTextView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Only the root's tag is cleared before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1 only marks a pending pass, so hasPendingBindings reports
                // true until executeBindings runs.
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
            // Clearing the flag is the whole pass; no view is written, so hasPendingBindings turns
            // false after the first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
