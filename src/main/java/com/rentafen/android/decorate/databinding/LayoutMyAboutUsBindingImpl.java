/*
 * Maps the about-us layout's views into LayoutMyAboutUsBinding. A static table places each view id
 * in a slot of the bindings array, and the constructor passes slots 1 to 4 to the superclass and
 * keeps the LinearLayout root from slot 0. No data is bound: the dirty flag is raised by
 * invalidateAll and cleared by executeBindings, which leaves every view untouched.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutMyAboutUsBindingImpl extends LayoutMyAboutUsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 are reserved for these ids, and slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.about_us_icon, 1);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.textView1, 2);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_agreement_1, 3);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_agreement_2, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public LayoutMyAboutUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root slot plus the four ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LayoutMyAboutUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here parameter order and slot order match: aboutUsIcon takes 1, textView1 2,
        // tvAgreement1 3 and tvAgreement2 4.
        super(bindingComponent, root, 0
            , (com.rentafen.android.decorate.common.widget.RoundAngleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The root is kept in this class and its tag is cleared before setRootTag records this
        // binding on it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a pending pass so hasPendingBindings stays true until executeBindings
                // runs.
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
            // Resetting the flag is all the bind does, because no view reads a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
