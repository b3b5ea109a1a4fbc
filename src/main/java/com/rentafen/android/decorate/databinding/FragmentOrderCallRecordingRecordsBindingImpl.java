/*
 * Keeps the call recording records list in step with its view model. It watches the model's item
 * list and the load state LiveData of its data source, then feeds the items to the recycler view
 * and the source and state to the refresh layout that is also the layout root. setViewModel, the
 * two observers and invalidateAll each set a bit in mDirtyFlags under the object lock and request
 * a rebind. executeBindings takes and clears the bits at once and touches only the views whose
 * inputs changed. The constructor maps two views, clears their tags and invalidates everything so
 * that the first pass is complete.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.source.CallRecordingRecordsDataSource;
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class FragmentOrderCallRecordingRecordsBindingImpl extends FragmentOrderCallRecordingRecordsBinding  {

    /**
     * With no includes and no extra id map, mapBindings finds the two views through their binding
     * tags only.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final SmartRefreshLayout mboundView0;

    public FragmentOrderCallRecordingRecordsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests two slots: index 0 is the SmartRefreshLayout root and index 1 the recycler
        // view, matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FragmentOrderCallRecordingRecordsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, slot 0 for the state LiveData and slot 1
        // for the items list; it is unrelated to the two view slots.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Called last, once every view field is set, so the scheduled pass sees all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x8 drops any pending bits, which loses nothing because 0x8
                // falls inside every mask executeBindings tests (0xe, 0xd, 0xc) and so refreshes
                // everything.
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
        // Id 29 is the only variable this layout takes, the same id setViewModel reports through
        // notifyPropertyChanged; a value of the wrong type throws ClassCastException, and other
        // ids return false.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.order.CallRecordingRecordsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.order.CallRecordingRecordsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 2 (0x4) is in all three masks, so a new model re-reads the items, the item
            // binding, the source and the state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot: 0 is the state LiveData and 1 the items list, as registered
        // in executeBindings; true means a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelState(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(androidx.databinding.ObservableList<java.lang.Object> ViewModelItems, int fieldId) {
        // Only field id 0, the whole-object change, sets flag 1; other ids return false.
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
        // Taking and zeroing the flags under the lock means a change arriving mid-pass sets new
        // bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList viewModelItems = null;
        PagedDataSource.LoadState dataSourceLoadState = null;
        CallRecordingRecordsDataSource dataSourceCastDataSource = null;
        PagedDataSourceViewModel viewModel = this.viewModel;
        OnItemBindClass viewModelOnItemBind = null;
        LiveData dataSourceState = null;

        // Example: with only the items list changed, dirtyFlags is 0x2; 0xe matches, so items are
        // re-read and the adapter is set again, while 0xd and 0xc do not match, so the refresh
        // layout is left alone.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.onItemBind
                    viewModelOnItemBind = viewModel.getOnItemBind();
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                updateRegistration(1, viewModelItems);
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.source
                    dataSourceCastDataSource = (CallRecordingRecordsDataSource) viewModel.getSource();
                }
                if (dataSourceCastDataSource != null) {
                    // read dataSource.state
                    dataSourceState = dataSourceCastDataSource.getState();
                }
                // Switches slot 0 to the LiveData now in use so later state changes reach
                // onChangeViewModelState; its value is then read once for this pass.
                updateLiveDataRegistration(0, dataSourceState);
                if (dataSourceState != null) {
                    // read dataSource.state.getValue()
                    dataSourceLoadState = (PagedDataSource.LoadState) dataSourceState.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // 0xc leaves out flags 0 and 1, so the data source reaches the refresh root only when
            // the model changes or all bindings are invalidated.
            SmartRefreshBindingAdapter.setDataSource(this.mboundView0, dataSourceCastDataSource);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The load state is pushed on every state change too; it stays null if the model, the
            // source or the current LiveData value is missing.
            SmartRefreshBindingAdapter.setLoadState(this.mboundView0, dataSourceLoadState);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The adapter is set again only for item or model changes, using the item binding and
            // list read above, either of which may be null.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.source.state
        flag 1 (0x2L): viewModel.items
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
