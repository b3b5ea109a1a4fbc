/*
 * Concrete binding for the developer-settings layout. It maps the root ScrollView and fourteen
 * id'd views into a fifteen-slot array and passes them to the base constructor by slot index. No
 * variables or expressions exist, so setting variables stores nothing and executeBindings only
 * clears the dirty flags.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

public class ActivityDevSettingsBindingImpl extends ActivityDevSettingsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the bindings array from mapBindings, with the root in slot
        // 0. They follow the views' order here, not the base constructor's order; for example,
        // btnIntegrate is the first constructor argument but sits in slot 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_host, 1);
        sViewsWithIds.put(R.id.tv_im_env, 2);
        sViewsWithIds.put(R.id.tv_channel_name, 3);
        sViewsWithIds.put(R.id.tv_supported_abi, 4);
        sViewsWithIds.put(R.id.tv_user_id, 5);
        sViewsWithIds.put(R.id.tv_wchat_id, 6);
        sViewsWithIds.put(R.id.tv_wchat_source, 7);
        sViewsWithIds.put(R.id.btn_online, 8);
        sViewsWithIds.put(R.id.btn_integrate, 9);
        sViewsWithIds.put(R.id.btn_test, 10);
        sViewsWithIds.put(R.id.chat_id, 11);
        sViewsWithIds.put(R.id.source, 12);
        sViewsWithIds.put(R.id.create_chat, 13);
        sViewsWithIds.put(R.id.fm_container, 14);
    }
    @NonNull
    public final android.widget.ScrollView mboundView0;

    public ActivityDevSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover the root plus the fourteen views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ActivityDevSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this layout observes nothing. Each cast must match
        // the view type at its slot, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.Button) bindings[13]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's tag only served to locate it during mapping, so it is cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting any nonzero bit marks bindings as pending until executeBindings clears
                // them.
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
        // With nothing registered for observation, field-change callbacks never mark the binding
        // dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, executing bindings only resets the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * This initial all-ones value lasts only until the constructor's invalidateAll call replaces
     * it.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
