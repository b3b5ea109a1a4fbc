/*
 * Binds the case list screen to a CaseListViewModel: the view model's items and item-bind rule
 * feed the RecyclerView adapter, and its paged data source and that source's load state drive the
 * SmartRefreshLayout. Two observables are tracked, the source's state LiveData in slot 0 and the
 * items ObservableList in slot 1. Changes to either, or a new view model, set bits in mDirtyFlags
 * that executeBindings takes and clears. Each group of views is rebound only when a bit it depends
 * on is set.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.ui.cases.CaseListViewModel;
import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

public class ActivityCaseListBindingImpl extends ActivityCaseListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Search bar and filter bar get slots 3 and 4 by id; slots 0 to 2 are the tagged root, list
     * and refresh layout.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.searchBar, 3);
        sViewsWithIds.put(R.id.filter_bar, 4);
    }
    // dirty flags
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityCaseListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityCaseListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, matching the two slots that onFieldChange dispatches.
        super(bindingComponent, root, 2
            , (com.rentafen.broker.widget.filterbar.FilterBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.rentafen.broker.widget.searchbar.BrokerSearchBar) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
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
                // Bit 0x8 means a full rebind, 0x4 a new view model, 0x2 a change in the items
                // list and 0x1 a new load state; 0x8 alone satisfies every mask used in
                // executeBindings.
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

    /**
     * Only variable id 29 is handled, the same id setViewModel reports; any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.cases.CaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.cases.CaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the registrations made in executeBindings: 0 for the state LiveData and 1
        // for the items list.
        switch (localFieldId) {
            case 0 :
                return onStateChanged((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onItemsChanged((androidx.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onStateChanged(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState state, int fieldId) {
        // LiveData observers report BR._all, so any new state value marks bit 0x1.
        if (fieldId == com.rentafen.android.decorate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onItemsChanged(androidx.databinding.ObservableList<java.lang.Object> items, int fieldId) {
        // List change callbacks arrive with BR._all, so every mutation of the items list marks bit
        // 0x2.
        if (fieldId == com.rentafen.android.decorate.BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList viewModelItems = null;
        OnItemBindClass viewModelOnItemBind = null;
        PagedDataSource viewModelSource = null;
        PagedDataSource.LoadState loadState = null;
        CaseListViewModel viewModel = mViewModel;

        // Mask 0xe (items, view model or full rebind) controls the list, and mask 0xd (state, view
        // model or full rebind) controls the load state. For example, a bare items change of 0x2
        // passes 0xe but neither 0xd nor 0xc, so only the adapter is updated.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.onItemBind
                    viewModelOnItemBind = viewModel.getOnItemBind();
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                // Re-registering keeps slot 1 on the current view model's list, so mutations of a
                // list the view model no longer returns stop triggering rebinds.
                updateRegistration(1, viewModelItems);
            }
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData state = null;
                if (viewModel != null) {
                    // read viewModel.source
                    viewModelSource = viewModel.getSource();
                }
                if (viewModelSource != null) {
                    // read viewModel.source.state
                    state = viewModelSource.getState();
                }
                // LiveData observation needs a lifecycle owner set on the binding; without one,
                // later state values do not reach onStateChanged.
                updateLiveDataRegistration(0, state);

                // getValue gives the latest value at bind time, which is null before the LiveData
                // has been given a value.
                if (state != null) {
                    // read viewModel.source.state.value
                    loadState = (PagedDataSource.LoadState) state.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The adapter is rebuilt from an ItemBinding wrapping the view model's
            // OnItemBindClass, so the item layout is chosen per item class; with a null view model
            // both the rule and the items are null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(recyclerView, me.tatarka.bindingcollectionadapter2.ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The data source is handed over only when the view model changes or on a full rebind,
            // not on every state change.
            SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, viewModelSource);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs for each new load state as well as for a new view model, and a null state is
            // passed through as it is.
            SmartRefreshBindingAdapter.setLoadState(this.refreshLayout, loadState);
        }
    }
}
