/*
 * Concrete binding for the grab-customers list layout. It maps the layout's views into an 11-slot
 * array and drives one expression, the visibility of the management hint icon from the view
 * model's hasCustomerToManage LiveData. Changes arrive through setViewModel, invalidateAll and
 * onFieldChange, which OR bits into mDirtyFlags. executeBindings later takes a snapshot of those
 * bits under the lock, clears them and updates only the views whose bits are set. The included
 * empty-state binding is invalidated, given the lifecycle owner and executed alongside this one.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.rentafen.android.decorate.R;

public class ActivityGrabCustomersListBindingImpl extends ActivityGrabCustomersListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 11 slots in all; slot 2 (the FrameLayout held as mboundView2) hosts the view_comm_empty
        // include, whose binding is stored in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, 
            new String[] {"view_comm_empty"},
            new int[] {3},
            new int[] {R.layout.view_comm_empty});
        // IDs given fixed slots 4 to 10; slots 0 to 3 are the root, the hint icon, the include
        // host and the include itself, located by binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_close, 4);
        sViewsWithIds.put(R.id.rules, 5);
        sViewsWithIds.put(R.id.customer_management, 6);
        sViewsWithIds.put(R.id.tabs, 7);
        sViewsWithIds.put(R.id.tips, 8);
        sViewsWithIds.put(R.id.pager, 9);
        sViewsWithIds.put(R.id.new_customer_dot_anim, 10);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.FrameLayout mboundView2;

    public ActivityGrabCustomersListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the 11-slot array that the next
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityGrabCustomersListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the hasCustomerToManage LiveData and 1 for the included
        // empty-state binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            );
        // Clearing the binding tags keeps later tag lookups from treating these views as still
        // unbound.
        this.manageHintIcon.setTag(null);
        // Registers the include as a child, so its changes arrive through onFieldChange slot 1.
        setContainedBinding(this.emptyLayout);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass sets the hint icon even before any
        // model is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: flag 0x8 alone makes every mask in executeBindings
                // that includes it take effect.
                mDirtyFlags = 0x8L;
        }
        // The include keeps its own dirty flags, so it must be invalidated separately.
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending while the include still has work, even if this object's flags
        // are zero.
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 29 is the only one this layout accepts; any other id returns false so the
        // caller knows it was ignored.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.grab.GrabCustomersCityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.grab.GrabCustomersCityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in the 0xd mask, so a new model makes the next pass re-read
            // hasCustomerToManage and re-register its observer.
            mDirtyFlags |= 0x4L;
        }
        // Notifies property listeners of id 29 in addition to scheduling this object's own rebind.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasCustomerToManage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeEmptyLayout((com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelHasCustomerToManage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasCustomerToManage, int fieldId) {
        // Field id 0 means the whole observed object changed; only that case marks the value
        // dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeEmptyLayout(com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding EmptyLayout, int fieldId) {
        // Sets 0x2, which no mask in executeBindings tests; the include is refreshed through
        // executeBindingsOn instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a change that arrives during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelHasCustomerToManageGet = null;
        com.rentafen.android.decorate.ui.grab.GrabCustomersCityViewModel viewModel = mViewModel;
        boolean viewModelHasCustomerToManageInvVieModelHasCustomerToManageInvisibleBooleanFalseViewModelHasCustomerToManageInvVisibleBooleanTrue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> androidxLifecycleLiveDataJavaLangBooleanViewModelHasCustomerToManage = null;

        // Mask 0xd is 0x1, 0x4 and 0x8: a new LiveData value, a new model, or invalidateAll. For
        // example, a LiveData update alone sets 0x1, and 0x1 & 0xd is non-zero, so the icon is
        // updated.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasCustomerToManage
                    androidxLifecycleLiveDataJavaLangBooleanViewModelHasCustomerToManage = viewModel.getHasCustomerToManage();
                }
                // Moves the slot 0 observer to the current LiveData, or drops it when the model or
                // its LiveData is null, so stale LiveData no longer trigger rebinds.
                updateLiveDataRegistration(0, androidxLifecycleLiveDataJavaLangBooleanViewModelHasCustomerToManage);


                if (androidxLifecycleLiveDataJavaLangBooleanViewModelHasCustomerToManage != null) {
                    // read viewModel.hasCustomerToManage.getValue()
                    viewModelHasCustomerToManageGet = androidxLifecycleLiveDataJavaLangBooleanViewModelHasCustomerToManage.getValue();
                }


                // read !ViewModel.hasCustomerToManage.getValue()
                viewModelHasCustomerToManageInvVieModelHasCustomerToManageInvisibleBooleanFalseViewModelHasCustomerToManageInvVisibleBooleanTrue = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasCustomerToManageGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The icon receives the negated value: true when hasCustomerToManage is false or
            // absent, false when it is true.
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setInvisible(this.manageHintIcon, viewModelHasCustomerToManageInvVieModelHasCustomerToManageInvisibleBooleanFalseViewModelHasCustomerToManageInvVisibleBooleanTrue);
        }
        // Runs the include's pending bindings in the same pass, after this object's own.
        executeBindingsOn(emptyLayout);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hasCustomerToManage
        flag 1 (0x2L): emptyLayout
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
