/*
 * Binds the customer management list layout to a paged view model: the RecyclerView gets an
 * adapter built from the view model's items and item-bind rules, and the SmartRefreshLayout gets
 * the data source and its load state. Observed objects, the item list and the state LiveData,
 * report changes through onFieldChange, and setViewModel sets its own bit. Each of these ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings takes and clears the bits and reapplies
 * only the affected bindings. The filter bar is held but never bound here.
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

public class FragmentCustomerManagementListBindingImpl extends FragmentCustomerManagementListBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // filter_bar and tips fill slots 3 and 4 by id and reach the base class as the filter bar
        // and tips layout; unlike the three views cleared in the constructor, they keep their
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.filter_bar, 3);
        sViewsWithIds.put(R.id.tips, 4);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    // dirty flags: 0x1 viewModel.state, 0x2 viewModel.items, 0x4 viewModel, 0x8 invalidateAll
    public long mDirtyFlags = -1L;

    public FragmentCustomerManagementListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are mapped: 0 root, 1 refresh layout, 2 recycler, 3 filter bar, 4 tips.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentCustomerManagementListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: 0 for the load-state LiveData and 1 for the item list.
        super(bindingComponent, root, 2
            , (com.rentafen.broker.widget.filterbar.FilterBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the value instead of ORing leaves just 0x8, which every mask in
                // executeBindings includes, so one full pass follows.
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
            // Any variable id other than the view model's returns false and changes nothing.
            if (29 == variableId) {
                setViewModel((com.rentafen.android.decorate.ui.customers.CustomerManagementListViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.customers.CustomerManagementListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is present in masks 0xe, 0xd and 0xc, so a new view model resets the adapter,
            // the data source and the load state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 is the state LiveData registered in executeBindings, case 1 the item list;
        // unknown ids return false, and true asks ViewDataBinding for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelState(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState ViewModelState, int fieldId) {
        // Only field id 0, meaning the whole object changed, sets 0x1; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(androidx.databinding.ObservableList<java.lang.Object> ViewModelItems, int fieldId) {
        // A list change sets 0x2, which only mask 0xe contains, so only the recycler adapter is
        // rebuilt.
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
            // Snapshot and reset happen under the same lock the change handlers use, so a change
            // during this pass sets new bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableList viewModelItems = null;
        OnItemBindClass viewModelOnItemBind = null;
        com.rentafen.android.decorate.common.source.CustomerManagementListDataSource ViewModelSource = null;
        com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel viewModel = mViewModel;
        com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState viewModelStateGetValue = null;
        androidx.lifecycle.LiveData ViewModelState = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getOnItemBind()
                    viewModelOnItemBind = viewModel.getOnItemBind();
                    // read viewModel.getItems()
                    viewModelItems = viewModel.getItems();
                }
                // Re-registers local field 1 on the current list; a null list drops the listener
                // from the old one.
                updateRegistration(1, viewModelItems);
            }

            if ((dirtyFlags & 0xdL) != 0) {

                    // getSource must return a CustomerManagementListDataSource or the cast throws.
                    // A null view model leaves source, state and load state null, and those nulls
                    // are passed to the refresh adapters.
                    if (viewModel != null) {
                        // read viewModel.getSource()
                        ViewModelSource = (com.rentafen.android.decorate.common.source.CustomerManagementListDataSource) viewModel.getSource();
                    }


                    if (ViewModelSource != null) {
                        // read viewModel.getSource().getState()
                        ViewModelState = ViewModelSource.getState();
                    }
                // Observing the LiveData as local field 0 makes each new state value set 0x1 and
                // request a rebind.
                updateLiveDataRegistration(0, ViewModelState);


                if (ViewModelState != null) {
                    // read viewModel.getSource().getState().getValue()
                    viewModelStateGetValue = (com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState) ViewModelState.getValue();
                }
            }
        }
        // Example: setViewModel alone gives dirtyFlags 0x4. The masks 0xe, 0xc and 0xd all contain
        // it, so all three adapter calls below run with values read from the new view model.
        if ((dirtyFlags & 0xeL) != 0) {

            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, ViewModelSource);
        }
        // Runs for 0x1, 0x4 or 0x8, so a plain state change reaches the refresh layout without
        // touching the adapter or data source.
        if ((dirtyFlags & 0xdL) != 0) {

            SmartRefreshBindingAdapter.setLoadState(this.refreshLayout, viewModelStateGetValue);
        }
    }
}
