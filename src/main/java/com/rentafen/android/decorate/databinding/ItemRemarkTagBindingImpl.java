/*
 * Shows one Tag in the layout's root CheckBox, checked from its selected state and labelled with
 * its name. setTag and setVariable store the tag, set a dirty bit and request a rebind.
 * executeBindings then takes the flags under the lock and updates the box. The tag is not
 * observed, so later edits to its fields need another setTag call or invalidateAll.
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

import com.rentafen.android.decorate.common.http.response.Tag;

public class ItemRemarkTagBindingImpl extends ItemRemarkTagBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root is the CheckBox itself, so no id map is needed.
        sViewsWithIds = null;
    }

    public ItemRemarkTagBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, holding the root CheckBox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ItemRemarkTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[0]
            );
        // Clears the box's tag before setRootTag attaches this binding to it.
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; with mask 0x3 in executeBindings, the first pass
                // runs even when tag is null.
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
        // Id 29 is routed to setTag with a cast, so a value that is not a Tag throws
        // ClassCastException; other ids return false.
        if (29 == variableId) {
            setTag((Tag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTag(@Nullable Tag Tag) {
        this.mTag = Tag;
        synchronized(this) {
            // Bit 0 marks a new tag and is OR-ed so a pending full-rebind bit survives.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear the change under the id setVariable accepts, before the rebind is
        // requested.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The tag is not observed, so field changes never trigger a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed together under the lock, so a setTag call made during
            // the pass sets a new bit and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Tag tag = mTag;
        String tagName = null;
        boolean tagIsSelected = false;

        // Either bit passes the mask: flags 0x2 after invalidateAll give 0x2 & 0x3 = 2, so the box
        // is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null tag leaves the defaults: unchecked and a null name.
                if (tag != null) {
                    // read tag.isSelected
                    tagIsSelected = tag.isSelected();
                    // read tag.name
                    tagName = tag.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The selected state is a primitive boolean, so no unboxing step is needed, unlike a
            // boxed flag.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, tagIsSelected);
            TextViewBindingAdapter.setText(this.checkBox, tagName);
        }
    }
    // dirty flag: bit 0 for a new tag, bit 1 for a full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
