/*
 * Binds the call-records layout to a paged view model. The RecyclerView gets its adapter from the
 * view model's item list and item-bind rules, and the SmartRefreshLayout gets the data source and
 * its current load state. Setting the view model, or a change in the observed item list or state
 * LiveData, sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits under the object lock and reapplies only the bindings whose bits are set. The
 * constructor maps the views and calls invalidateAll, so the first pass applies everything.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class FragmentCallRecordsBindingImpl extends FragmentCallRecordsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Puts the tips view into slot 3 of the bindings array, which the constructor passes to
        // the base class as the tips FrameLayout; slots 0 to 2 are filled by mapBindings without
        // this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tips, 3);
    }
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    // dirty flags: 0x1 viewModel.state, 0x2 viewModel.items, 0x4 viewModel, 0x8 invalidateAll
    public long mDirtyFlags = -1L;

    public FragmentCallRecordsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: 0 root layout, 1 refresh layout, 2 recycler, 3 tips.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentCallRecordsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: id 0 for the state LiveData and id 1 for
        // the item list, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Only the views mapBindings found without the id table have their tags cleared; tips
        // keeps its tag.
        this.rootLayout.setTag(null);
        this.recycler.setTag(null);
        this.refresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped; 0x8 falls inside every
                // mask tested in executeBindings, so the next pass rereads and reapplies all
                // bindings.
                mDirtyFlags = 0x8L;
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
            // Only the view model's variable id is accepted; any other id leaves the binding
            // untouched and returns false.
            if (29 == variableId) {
                setViewModel((com.rentafen.android.decorate.ui.records.CallBackViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.records.CallBackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marking only the viewModel bit is enough: 0x4 lies in masks 0xe, 0xd and 0xc, so the
            // adapter, the data source and the load state are all refreshed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids come from the registrations in executeBindings: 0 is the state LiveData,
        // 1 the item list. Returning true makes ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelState(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState ViewModelState, int fieldId) {
        // Only field id 0, a change of the whole observed object, is acted on; any other id
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(androidx.databinding.ObservableList<java.lang.Object> ViewModelItems, int fieldId) {
        // A list change marks 0x2, which is only in mask 0xe, so just the recycler adapter is
        // reset and the refresh layout is left alone.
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
            // Taking the flags and zeroing them under one lock means a change arriving during this
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableList viewModelItems = null;
        OnItemBindClass viewModelOnItemBind = null;
        com.rentafen.android.decorate.common.source.CallBackRecordDataSource ViewModelSource = null;
        com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel viewModel = mViewModel;
        com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState viewModelStateGetValue = null;
        androidx.lifecycle.LiveData ViewModelState = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xeL) != 0) {

                // A null view model leaves items and item bindings null, and those nulls are
                // passed on to the adapter.
                if (viewModel != null) {
                    // read viewModel.getOnItemBind()
                    viewModelOnItemBind = viewModel.getOnItemBind();
                    // read viewModel.getItems()
                    viewModelItems = viewModel.getItems();
                }
                // Moves the list listener to the current list; passing null drops the listener on
                // the previous list.
                updateRegistration(1, viewModelItems);
            }

            if ((dirtyFlags & 0xdL) != 0) {

                    // getSource must return a CallBackRecordDataSource, because its result is cast
                    // to that type.
                    if (viewModel != null) {
                        // read viewModel.getSource()
                        ViewModelSource = (com.rentafen.android.decorate.common.source.CallBackRecordDataSource) viewModel.getSource();
                    }


                    if (ViewModelSource != null) {
                        // read viewModel.getSource().getState()
                        ViewModelState = ViewModelSource.getState();
                    }
                // Observing the state LiveData as local field 0 means each new value sets 0x1
                // through onChangeViewModelState.
                updateLiveDataRegistration(0, ViewModelState);


                if (ViewModelState != null) {
                    // read viewModel.getSource().getState().getValue()
                    viewModelStateGetValue = (com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState) ViewModelState.getValue();
                }
            }
        }
        // Example: a state change alone gives dirtyFlags 0x1. Both 0x1 & 0xe and 0x1 & 0xc are
        // zero, so the adapter and data source are kept. Since 0x1 & 0xd is nonzero, only
        // setLoadState runs.
        if ((dirtyFlags & 0xeL) != 0) {

            BindingRecyclerViewAdapters.setAdapter(this.recycler, ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            SmartRefreshBindingAdapter.setDataSource(this.refresh, ViewModelSource);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            SmartRefreshBindingAdapter.setLoadState(this.refresh, viewModelStateGetValue);
        }
    }
}
