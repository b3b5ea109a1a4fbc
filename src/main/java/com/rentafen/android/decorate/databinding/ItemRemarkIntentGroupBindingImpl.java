/*
 * Shows one IntentionStatus in the layout's root CheckBox: its select flag sets the checked state
 * and its name becomes the box's text. Callers supply the value through setIntentionStatus or
 * setVariable, and either one sets a dirty bit and requests a rebind. executeBindings later copies
 * and clears the flags under the lock, then writes to the box. The status object is not observed,
 * so edits to its fields appear only after the setter is called again or invalidateAll runs.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.decorate.common.http.response.IntentionStatus;

public class ItemRemarkIntentGroupBindingImpl extends ItemRemarkIntentGroupBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids need mapping, because the root itself is the CheckBox, held in slot 0.
        sViewsWithIds = null;
    }

    public ItemRemarkIntentGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, which holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ItemRemarkIntentGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[0]
            );
        // Clears the tag of the box, which is also the root, before setRootTag attaches this
        // binding.
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) marks a full rebind; executeBindings tests mask 0x3, so the box is
                // refreshed even if no status was ever set.
                mDirtyFlags = 0x2L;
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
        // Only id 29 is accepted, and its value is cast to IntentionStatus, so a value of another
        // type under that id throws ClassCastException; any other id changes nothing and returns
        // false.
        if (29 == variableId) {
            setIntentionStatus((IntentionStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIntentionStatus(@Nullable IntentionStatus IntentionStatus) {
        this.mIntentionStatus = IntentionStatus;
        synchronized(this) {
            // Bit 0 records a new status; OR-ing keeps a pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners under the same id that setVariable accepts, then requests
        // the rebind.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Fields of the status are not observed, so this never causes a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setter call made during the
            // pass sets a new bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String intentionStatusName = null;
        Boolean intentionStatusGetSelectFlag = null;
        IntentionStatus intentionStatus = mIntentionStatus;
        boolean androidDatabindingViewDataBindingSafeUnboxIntentionStatusGetSelectFlag = false;

        // Mask 0x3 covers both bits: after setIntentionStatus alone the flags are 0x1, 0x1 & 0x3 =
        // 1, so the box is updated.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null status, name and flag both stay null.
                if (intentionStatus != null) {
                    // read intentionStatus.selectFlag
                    intentionStatusGetSelectFlag = intentionStatus.getSelectFlag();
                    // read intentionStatus.name
                    intentionStatusName = intentionStatus.getName();
                }

                // a missing select flag counts as unchecked
                androidDatabindingViewDataBindingSafeUnboxIntentionStatusGetSelectFlag = ViewDataBinding.safeUnbox(intentionStatusGetSelectFlag);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both values come from the single status reference read above, so the checked state
            // and the text always describe the same object.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, androidDatabindingViewDataBindingSafeUnboxIntentionStatusGetSelectFlag);
            // The name becomes the CheckBox's own label, because CheckBox is a TextView.
            TextViewBindingAdapter.setText(this.checkBox, intentionStatusName);
        }
    }
    // dirty flag: bit 0 for a new intention status, bit 1 for a full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
