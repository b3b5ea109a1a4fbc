/*
 * Concrete binding for the order-status edit layout: it maps each view ID to a slot in a 15-entry
 * array, resolves the views once through mapBindings and passes them to the parent's fields. It
 * binds no variables and observes no fields, so its only state is a dirty-flag word guarded by the
 * instance lock. The constructor marks the binding dirty and requests a rebind; executeBindings
 * then only clears the flags, since no expressions exist to evaluate.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

public class LayoutOrderStatusEditBindingImpl extends LayoutOrderStatusEditBinding  {

    /**
     * No included layouts exist, so mapBindings gets no include table.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the indices the second constructor reads; for example
        // R.id.cb_check_finish goes to slot 13, which is then passed as cbFinish. Slot 0 stays
        // free for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.ll_status, 3);
        sViewsWithIds.put(R.id.iv_dot1, 4);
        sViewsWithIds.put(R.id.iv_green_line1, 5);
        sViewsWithIds.put(R.id.iv_dot2, 6);
        sViewsWithIds.put(R.id.iv_green_line2, 7);
        sViewsWithIds.put(R.id.iv_dot3, 8);
        sViewsWithIds.put(R.id.tv_status1, 9);
        sViewsWithIds.put(R.id.tv_status2, 10);
        sViewsWithIds.put(R.id.tv_status3, 11);
        sViewsWithIds.put(R.id.cb_check_follow, 12);
        sViewsWithIds.put(R.id.cb_check_finish, 13);
        sViewsWithIds.put(R.id.tv_confirm, 14);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public LayoutOrderStatusEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: slot 0 for the root plus the fourteen IDs mapped above, numbered 1
        // to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public LayoutOrderStatusEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            );
        // The root occupies slot 0 and is kept here because the parent class has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the root is mapped its tag is cleared, and setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marking the binding dirty makes the runtime schedule executeBindings for the first
        // frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no variables exist to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones start value, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist to store into, so the value is dropped and true is returned for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no change can require a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no binding expressions, executing only clears the pending flags, so
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
