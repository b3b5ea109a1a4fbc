/*
 * Keeps the grab-customers list in step with its view model: it observes the model's item list and
 * the load state LiveData of its data source, and pushes them into the recycler view adapter and
 * the refresh layout. setViewModel, the two observers and invalidateAll each set a bit in
 * mDirtyFlags under the object lock and ask for a rebind. executeBindings later takes and clears
 * the bits in one step and updates only the views whose inputs changed. The constructor maps three
 * views from the layout, clears their tags and calls invalidateAll so that the first pass binds
 * everything.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.source.CustomerPoolDataSource;
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class FragmentGrabCustomersListBindingImpl extends FragmentGrabCustomersListBinding  {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id map; the three views
     * are found through their binding tags alone.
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
    public final FrameLayout mboundView0;

    public FragmentGrabCustomersListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for three slots from the root: index 0 is the frame root, 1 the refresh
        // layout and 2 the recycler view, matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentGrabCustomersListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed to super is the number of observed local fields: slot 0 for the data source
        // state LiveData and slot 1 for the items list.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tags the layout put on these views now that they are held in fields.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any pending bits with flag 3, and 0x8 lies
                // inside every mask executeBindings tests (0xe, 0xd, 0xc), so the next pass
                // refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits set by an observer before a rebind has
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 29 is accepted, the same id setViewModel reports through
        // notifyPropertyChanged; a value of the wrong type fails the cast with ClassCastException,
        // and any other id returns false so the caller knows this layout lacks that variable.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.grab.GrabCustomerListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.grab.GrabCustomerListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 2 (0x4) marks the model itself as replaced; it lies inside the 0xe, 0xd and 0xc
            // masks, so a new model re-reads both items and source.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed object reports a change; local field 0 is the state LiveData and
        // 1 the items list, as registered in executeBindings. Returning true signals that a rebind
        // is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelState(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState ViewModelState, int fieldId) {
        // Only field id 0, the whole-object change, sets flag 0; any other id returns false and
        // leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(androidx.databinding.ObservableList<java.lang.Object> ViewModelItems, int fieldId) {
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
        // Copying and zeroing under the lock means a change arriving while bindings run sets fresh
        // bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PagedDataSource.LoadState dataSourceLoadState = null;
        CustomerPoolDataSource dataSourceCastDataSource = null;
        ObservableList viewModelItems = null;
        LiveData dataSourceState = null;
        PagedDataSourceViewModel viewModel = this.viewModel;
        OnItemBindClass viewModelOnItemBind = null;

        // 0xf covers all four flags; 0xe (items, model, all) guards the item reads and 0xd (state,
        // model, all) guards the source and state reads. Example: if only the state LiveData
        // fires, dirtyFlags is 0x1, so the 0xe test fails and items and adapter are left alone
        // while the load state is read again.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.onItemBind
                    viewModelOnItemBind = viewModel.getOnItemBind();
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                // Registers the current list in observer slot 1, so later changes to it reach
                // onChangeViewModelItems.
                updateRegistration(1, viewModelItems);
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.source
                    dataSourceCastDataSource = (CustomerPoolDataSource) viewModel.getSource();
                }
                if (dataSourceCastDataSource != null) {
                    // read dataSource.state
                    dataSourceState = dataSourceCastDataSource.getState();
                }
                // Switches slot 0 to the LiveData now in use so its changes reach
                // onChangeViewModelState; its value is then read once for this pass and may be
                // null.
                updateLiveDataRegistration(0, dataSourceState);
                if (dataSourceState != null) {
                    // read dataSource.state.getValue()
                    dataSourceLoadState = (PagedDataSource.LoadState) dataSourceState.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The adapter is set from the item binding and the list only when items or the model
            // changed, not on a state change alone.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // 0xc excludes flags 0 and 1, so the data source reaches the refresh layout only when
            // the model is replaced or all bindings are invalidated.
            SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, dataSourceCastDataSource);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Load state is applied on every state change as well as on a model change;
            // dataSourceLoadState stays null if the model, the source or the LiveData value is
            // missing.
            SmartRefreshBindingAdapter.setLoadState(this.refreshLayout, dataSourceLoadState);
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
