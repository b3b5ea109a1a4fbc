/*
 * Concrete data binding for the call-in fragment. It watches the view model's items list and its
 * data source's load-state LiveData, and pushes them into the RecyclerView adapter and the
 * SmartRefreshLayout. A change only sets bits in mDirtyFlags and requests a rebind;
 * executeBindings then takes and clears the bits under the lock and reruns only the updates whose
 * inputs are marked. The observed objects sit in two local-field slots, 0 for the state LiveData
 * and 1 for the items list, and are re-registered whenever they are re-read.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.source.CallInDataSource;
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel;
import com.rentafen.android.decorate.ui.callin.CallInViewModel;
import com.rentafen.broker.widget.filterbar.FilterBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class FragmentCallInBindingImpl extends FragmentCallInBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The filter bar and the tips container have IDs but no binding expressions, so they get fixed
    // slots 3 and 4 in the mapped array.
    sViewsWithIds.put(R.id.filter_bar, 3);
    sViewsWithIds.put(R.id.tips, 4);
  }

  @NonNull
  public final LinearLayout mboundView0;

  // Dirty bits: 0x1 source state, 0x2 items, 0x4 view model, 0x8 full rebind.
  public long mDirtyFlags = -1L;

  public FragmentCallInBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root at 0, refresh at 1, recycler at 2, and the two ID-only views at 3 and
    // 4, matching the casts in the next constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public FragmentCallInBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields are reserved here, one for the observed LiveData and one for the list.
    super(bindingComponent, root, 2
        , (FilterBar) bindings[3]
        , (RecyclerView) bindings[2]
        , (SmartRefreshLayout) bindings[1]
        , (FrameLayout) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recycler.setTag(null);
    this.refresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting 0x8 forces every update branch in executeBindings, because each mask tested there
      // includes that bit.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the view-model variable, ID 29, is accepted; any other ID returns false.
    if (29 == variableId) {
      setViewModel((CallInViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CallInViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // Listeners of property 29 are notified before the scheduled rebind runs.
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 carries the state LiveData and slot 1 the items list, matching the registrations in
    // executeBindings. Any other slot reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelStateIsLoading((PagedDataSource.LiveState) object, fieldId);
      case 1 :
        return onChangeViewModelItems((ObservableList<Object>) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeViewModelStateIsLoading(
      PagedDataSource.LiveState ViewModelStateIsLoading,
      int fieldId) {
    // Only fieldId 0, the whole-object change, marks the state dirty; property-specific
    // notifications are ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeViewModelItems(
      ObservableList<Object> ViewModelItems, int fieldId) {
    // The same rule applies to the list: any fieldId other than 0 is not treated as a change.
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
    // The flags are read and zeroed under one lock, so bits set during the rest of this pass are
    // kept for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LiveData viewModelStateIsLoading = null;
    PagedDataSource.LoadState viewModelStateIsLoadingGetValue = null;
    ObservableList viewModelItems = null;
    OnItemBindClass viewModelOnItemBind = null;
    CallInDataSource viewModelSource = null;
    PagedDataSourceViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd covers the state bit, a new model or a full rebind. The state value depends on the
      // model's source, so a new model re-reads it too.
      if ((dirtyFlags & 0xdL) != 0) {


        viewModelStateIsLoading = null;
        // With a null model, the source and state stay null. The registration below then drops any
        // previously observed LiveData, and the load state is set to null.
        if (viewModel != null) {
          // read viewModel.source
          viewModelSource = ((CallInDataSource) viewModel.getSource());
        }


        if (viewModelSource != null) {
          // read viewModel.source.state
          viewModelStateIsLoading = viewModelSource.getState();
        }
        // Re-registering slot 0 moves the observer to the current source's state LiveData, so
        // events from an old source stop marking bit 0x1.
        updateLiveDataRegistration(0, viewModelStateIsLoading);


        if (viewModelStateIsLoading != null) {
          // read viewModel.source.state.getValue()
          viewModelStateIsLoadingGetValue = (PagedDataSource.LoadState) viewModelStateIsLoading.getValue();
        }
      }
      // 0xe covers items, a new model or a full rebind. For example, an items-only change (0x2)
      // skips the state block above but still reaches this one.
      if ((dirtyFlags & 0xeL) != 0) {

            if (viewModel != null) {
              // read viewModel.onItemBind
              viewModelOnItemBind = viewModel.getOnItemBind();
              // read viewModel.items
              viewModelItems = viewModel.getItems();
            }
            // Slot 1 follows the current list, so later changes to it mark bit 0x2.
            updateRegistration(1, viewModelItems);
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // Any 0xe change rebuilds the adapter, reapplying both the item binding and the items
      // together.
      BindingRecyclerViewAdapters.setAdapter(this.recycler, ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
    }
    // 0xc leaves out both observed-field bits, so only a new model or a full rebind hands the
    // source to the refresh layout. For example, a state change alone (0x1) skips this and only
    // updates the load state below.
    if ((dirtyFlags & 0xcL) != 0) {
      SmartRefreshBindingAdapter.setDataSource(this.refresh, viewModelSource);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      SmartRefreshBindingAdapter.setLoadState(this.refresh, viewModelStateIsLoadingGetValue);
    }
  }
}
