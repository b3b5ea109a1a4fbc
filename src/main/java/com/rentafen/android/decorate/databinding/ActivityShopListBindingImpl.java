/*
 * Binds a shop list view model to a refresh layout and a recycler view, and rebinds only the parts
 * whose inputs changed. Setting the view model, or a change reported by the observed item list or
 * by the source's state LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits, reads the item binding, items, source and state, and pushes
 * them to the list and refresh adapters. Bit 0x1 tracks the source state, 0x2 the items, 0x4 the
 * view model and 0x8 a full refresh. Local field slot 0 holds the state LiveData and slot 1 the
 * item list.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.source.ShopListDataSource;
import com.rentafen.android.decorate.ui.cases.ShopListViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class ActivityShopListBindingImpl extends ActivityShopListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids have no expressions, so they are listed with the fixed array slots that
        // mapBindings fills for them: searchBar at 3 and filter_bar at 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchBar, 3);
        sViewsWithIds.put(R.id.filter_bar, 4);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityShopListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 5 slots, and the other constructor's casts depend on this order: 0
        // root, 1 refresh layout, 2 recycler view, 3 search bar, 4 filter bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityShopListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching slots 0 and 1 handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.rentafen.broker.widget.filterbar.FilterBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.rentafen.broker.widget.searchbar.BrokerSearchBar) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags are cleared on the views that mapping located, so the views carry no leftover tag.
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so the first executeBindings pass sets the adapter, data
        // source and load state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits. This is harmless because
                // 0x8 lies inside every mask tested in executeBindings (0xf, 0xe, 0xd, 0xc), so
                // all three adapter calls run.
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
        // Only variable id 29 is accepted and routed to setViewModel; any other id changes nothing
        // and reports false.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.cases.ShopListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.cases.ShopListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in masks 0xe, 0xd and 0xc. A new view model therefore re-reads its
            // items, item binding, source and state, and re-runs all three adapter calls.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 was registered through updateLiveDataRegistration and slot 1 through
                // updateRegistration, so each object arrives with the type cast here.
                return onChangeViewModelState((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onChangeViewModelItems((ObservableList<Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelState(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState ViewModelState, int fieldId) {
        // Only fieldId 0 marks the state dirty; any other id returns false, which tells the caller
        // that no rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(ObservableList<Object> ViewModelItems, int fieldId) {
        // As with the state, only fieldId 0 on the list sets a dirty bit, here 0x2.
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
            // The bits are copied and zeroed under the lock. A change that arrives while bindings
            // run sets fresh bits and gets a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopListDataSource viewModelSource = null;
        LiveData<PagedDataSource.LoadState> viewModelSourceState = null;
        PagedDataSource.LoadState viewModelSourceStateValue = null;
        ObservableList<Object> viewModelItems = null;
        OnItemBindClass viewModelOnItemBind = null;
        com.rentafen.android.decorate.ui.cases.ShopListViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xe covers items, view model and full refresh. The item binding and the list are
            // read together because setAdapter needs both.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.onItemBind
                    viewModelOnItemBind = viewModel.getOnItemBind();
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                // Re-registering slot 1 moves the listener to the current list, or drops it when
                // the list is null, so later edits to the list set bit 0x2.
                updateRegistration(1, viewModelItems);
            }
            // 0xd covers state, view model and full refresh. A state-only change re-reads the
            // source chain but leaves the items unread.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.source
                    viewModelSource = viewModel.getSource();
                }
                if (viewModelSource != null) {
                    // read viewModel.source.state
                    viewModelSourceState = viewModelSource.getState();
                }
                // Registering slot 0 here follows the source's current state LiveData, so a
                // replaced source stops feeding stale state changes.
                updateLiveDataRegistration(0, viewModelSourceState);
                if (viewModelSourceState != null) {
                    // read viewModel.source.state.getValue()
                    viewModelSourceStateValue = viewModelSourceState.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With a null view model, a null item binding and list are still passed, so the
            // adapter is reset rather than left bound to old data.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
        // 0xc excludes the state and items bits, so the data source is re-applied only when the
        // view model changes or everything is invalidated.
        if ((dirtyFlags & 0xcL) != 0) {
            SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, viewModelSource);
        }
        // Example: a state change sets only 0x1. Then 0x1 & 0xd is nonzero and setLoadState runs,
        // while 0x1 & 0xc and 0x1 & 0xe are zero, so setDataSource and setAdapter are skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            SmartRefreshBindingAdapter.setLoadState(this.refreshLayout, viewModelSourceStateValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.source.state
        flag 1 (0x2L): viewModel.items
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
