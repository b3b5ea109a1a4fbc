/*
 * Concrete binding for activity_base_search. Its static tables put the included search bar in slot
 * 1 and the container and prompt list in slots 2 and 3. mapBindings fills a four-slot array from
 * the root view, and the constructor hands those slots to the parent. mDirtyFlags records pending
 * work: invalidateAll sets it and requests a rebind, and executeBindings clears it and runs the
 * search bar's bindings. setViewModel only stores the model, so no rebind is requested from it
 * here.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityBaseSearchBindingImpl extends ActivityBaseSearchBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1, so the binding counts as pending until the first executeBindings resets it to
     * 0.
     */
    public long mDirtyFlags = -1;
    static {
        // Four slots: the root at 0, the include at 1, and the two views with ids at 2 and 3.
        // setIncludes on slot 0 places the view_search_bar_decorate include inside the root and
        // gives it slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"view_search_bar_decorate"},
            new int[] {1},
            new int[] {com.rentafen.android.decorate.R.layout.view_search_bar_decorate});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.container_view, 2);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.rlv_search_prompt, 3);
    }

    public ActivityBaseSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityBaseSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the search bar binding is observed as field 0, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.rentafen.android.decorate.databinding.ViewSearchBarDecorateBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the search bar binding to this one as its containing binding.
        setContainedBinding(this.searchBarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 4 sets bit 0x4. hasPendingBindings only checks that the flags are
                // non-zero.
                mDirtyFlags = 4;
        }
        // The included bar is invalidated too, since its views are part of this layout.
        searchBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending work for this one.
        if (searchBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the generated id of the "viewModel" variable
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.cases.SearchViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.cases.SearchViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchBar((com.rentafen.android.decorate.databinding.ViewSearchBarDecorateBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeSearchBar(com.rentafen.android.decorate.databinding.ViewSearchBarDecorateBinding SearchBar, int fieldId) {
        // fieldId 0 (BR._all) means the whole included binding changed. The method sets bit 0x1
        // and reports the change as handled; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the included bindings run, so a change that
            // arrives during the run marks work for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchBarBinding);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        this.searchBarBinding.setLifecycleOwner(lifecycleOwner);
    }
}
