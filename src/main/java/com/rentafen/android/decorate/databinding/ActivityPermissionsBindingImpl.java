/*
 * Connects the permissions layout to its binding without any data. It maps 18 id views into slots
 * 1 to 18 of a 19-slot array, with the root at slot 0, and has no variables or watched fields. A
 * rebind is still requested on construction, but executeBindings only clears the dirty flag. The
 * views therefore keep whatever the layout and the activity set on them.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

@SuppressWarnings("unchecked")
public class ActivityPermissionsBindingImpl extends ActivityPermissionsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so only the id views below need mapping.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.title_close, 2);
        sViewsWithIds.put(R.id.location, 3);
        sViewsWithIds.put(R.id.title_location, 4);
        sViewsWithIds.put(R.id.enable_location, 5);
        sViewsWithIds.put(R.id.show_location_permission_policy, 6);
        sViewsWithIds.put(R.id.camera, 7);
        sViewsWithIds.put(R.id.title_camera, 8);
        sViewsWithIds.put(R.id.enable_camera, 9);
        sViewsWithIds.put(R.id.show_camera_permission_policy, 10);
        sViewsWithIds.put(R.id.microphone, 11);
        sViewsWithIds.put(R.id.title_microphone, 12);
        sViewsWithIds.put(R.id.enable_microphone, 13);
        sViewsWithIds.put(R.id.show_microphone_permission_policy, 14);
        sViewsWithIds.put(R.id.storage, 15);
        sViewsWithIds.put(R.id.title_storage, 16);
        sViewsWithIds.put(R.id.enable_storage, 17);
        sViewsWithIds.put(R.id.show_storage_permission_policy, 18);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public ActivityPermissionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 slots are the root plus the 18 id views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivityPermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 watched fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root FrameLayout. It is the only view found by tag, so it is the only one
        // whose tag is cleared.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used. It marks work as pending until executeBindings runs.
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
        // Returns true for every id without storing anything, because this binding has no variable
        // to assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to apply here. Clearing the flag makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
