/*
 * Drives the select-city screen from a SelectCityViewModel. The city list RecyclerView gets an
 * adapter built from the view model's items and its item-bind rule, and the SmartRefreshLayout
 * gets the data source and its current load state. Four dirty bits record what changed: 0x1 for
 * the source's state LiveData, 0x2 for the items list, 0x4 for a new view model and 0x8 for a full
 * invalidation. setViewModel and the two change handlers set bits under the lock; executeBindings
 * takes and clears them, re-reads only the affected paths and re-registers the two observed
 * fields.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.source.CitiesDataSource;
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel;
import com.rentafen.android.decorate.ui.customers.SelectCityViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class ActivitySelectCityBindingImpl extends ActivitySelectCityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the close icon is found by id, in slot 3. Slots 1 and 2 hold the refresh layout and
        // the city list, which mapBindings locates through their binding tags instead.
        sViewsWithIds.put(R.id.close, 3);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public ActivitySelectCityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivitySelectCityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: index 0 is the source's state LiveData and index 1 is the
        // items list, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[2]
            , (SmartRefreshLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags used to find these views are cleared once the views are captured.
        this.cityList.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 on its own marks everything stale, because every mask tested in
                // executeBindings includes that bit.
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
        // variable id of the view model
        if (29 == variableId) {
            setViewModel((SelectCityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SelectCityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in masks 0xd, 0xe and 0xc, so a new view model refreshes the adapter, the
            // data source and the load state.
            mDirtyFlags |= 0x4L;
        }
        // 29 is the view model's variable id, the same one setVariable checks.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers follow the registrations made in executeBindings.
                return onChangeViewModelSource((PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onChangeViewModelItems((ObservableList<Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelSource(PagedDataSource.LiveState ViewModelSource, int fieldId) {
        // BR._all
        if (fieldId == 0) {
            synchronized(this) {
                    // A state change sets only bit 0x1, which executeBindings reaches through mask
                    // 0xd.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(ObservableList<Object> ViewModelItems, int fieldId) {
        // BR._all
        if (fieldId == 0) {
            synchronized(this) {
                    // An items change sets only bit 0x2, so only the adapter is rebuilt.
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
            // Reading and clearing the flags in one locked step means a change that arrives while
            // bindings run sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so the whole pass works on a single view model.
        PagedDataSourceViewModel viewModel = mViewModel;
        OnItemBindClass viewModelOnItemBind = null;
        PagedDataSource viewModelSource = null;
        ObservableList<Object> viewModelItems = null;
        PagedDataSource.LoadState viewModelSourceStateValue = null;
        LiveData<PagedDataSource.LoadState> viewModelSourceState = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x8 | 0x4 | 0x1: the state path is re-read on a full invalidation, a new view
            // model or a state change.
            if ((dirtyFlags & 0xdL) != 0) {

                    // When the view model is null, the source, the state and its value all stay
                    // null, and the refresh layout receives nulls. The cast below requires the
                    // source to be a CitiesDataSource.
                    if (viewModel != null) {
                        // read viewModel.source
                        viewModelSource = ((CitiesDataSource) viewModel.getSource());
                    }

                        if (viewModelSource != null) {
                            // read viewModel.source.state
                            viewModelSourceState = viewModelSource.getState();
                        }
                    // Moves observation of field 0 to the current state LiveData so that later
                    // emissions reach onChangeViewModelSource. The call runs even when that
                    // LiveData is null.
                    updateLiveDataRegistration(0, viewModelSourceState);


                        if (viewModelSourceState != null) {
                            // read viewModel.source.state.value
                            viewModelSourceStateValue = viewModelSourceState.getValue();
                        }
            }
            // 0xe = 0x8 | 0x4 | 0x2: the items list and the item-bind rule are always re-read
            // together.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onItemBind
                        viewModelOnItemBind = viewModel.getOnItemBind();
                        // read viewModel.items
                        viewModelItems = viewModel.getItems();
                    }
                // Observes the items list as field 1, so changes to it set bit 0x2.
                updateRegistration(1, viewModelItems);
            }
        }
        // Example: after only an items change, dirtyFlags is 0x2. 0x2 & 0xe is nonzero, so the
        // adapter is rebuilt. 0x2 & 0xc and 0x2 & 0xd are zero, so the refresh layout is left
        // alone and the null state locals are never used.
        if ((dirtyFlags & 0xeL) != 0) {
            BindingRecyclerViewAdapters.setAdapter(this.cityList, ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The data source is pushed only for a new view model or a full invalidation (0xc),
            // never for a state change alone.
            SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, viewModelSource);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: a state emission alone gives dirtyFlags 0x1. That passes 0xd but not 0xc or
            // 0xe, so only the load state is updated.
            SmartRefreshBindingAdapter.setLoadState(this.refreshLayout, viewModelSourceStateValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
