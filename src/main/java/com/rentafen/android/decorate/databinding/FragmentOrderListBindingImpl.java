/*
 * Keeps a RecyclerView's adapter in step with an OrderDetailViewModel. A change arrives through
 * setViewModel or through a listener on the view model's data list, and each change sets a bit in
 * mDirtyFlags. executeBindings takes and clears those bits, reads the item binding and list, and
 * hands them to BindingRecyclerViewAdapters.setAdapter. All reads and writes of mDirtyFlags happen
 * under the object's lock.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.ui.order.OrderDetailViewModel;

public class FragmentOrderListBindingImpl extends FragmentOrderListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.data
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

    public FragmentOrderListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Both lookup tables are null, so the one-element array holds only the root view, which
        // the other constructor casts to RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable OrderDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 29 is the same id that setVariable accepts, so property listeners hear of the change
        // before the rebind runs.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public final boolean onChangeList(me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object> ViewModelList, int fieldId) {
        if (fieldId == com.rentafen.android.decorate.BR._all) {
            synchronized(this) {
                    // Only a change reported with BR._all marks the list dirty. Returning true
                    // lets the base class schedule a rebind, while any other id returns false and
                    // leaves the views unchanged.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a bit set by another thread
            // during binding is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object> ViewModelList = null;
        me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass<java.lang.Object> ViewModelOnItemBind = null;
        OrderDetailViewModel viewModel = mViewModel;

        // The mask 0x7 covers all three flags. For example, after setViewModel only 0x2 is set,
        // 0x2 & 0x7 = 2, so the view model is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.onItemBind
                    ViewModelOnItemBind = viewModel.getOnItemBind();
                    // read viewModel.data
                    ViewModelList = viewModel.getData();
                }
                // Registers the current list as local field 0, so its changes come back through
                // onFieldChange with localFieldId 0.
                updateRegistration(0, ViewModelList);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, me.tatarka.bindingcollectionadapter2.ItemBinding.of(ViewModelOnItemBind), ViewModelList, null, null, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true right after construction, because invalidateAll leaves 0x4 set until
            // the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((OrderDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public FragmentOrderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        // Clears the tag the layout put on the RecyclerView, and setRootTag then links the root
        // view to this binding.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
