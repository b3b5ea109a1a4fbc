/*
 * Implements the call-in detail binding by tracking which inputs changed in a bit mask and
 * recomputing only the views that depend on them. Bits 0x1, 0x2 and 0x4 mark changes in the
 * watched user field, paging state and item list, 0x8 marks a new view model, and 0x10 marks a
 * full invalidation. executeBindings takes and clears the mask under the lock, then tests it
 * against combined masks such as 0x1a for state, 0x1c for items and 0x19 for the user and connect
 * values. Listeners on the three observables are re-registered as they are read, and their changes
 * come back through onFieldChange, which sets the matching bit.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class ActivityCallInDetailBindingImpl extends ActivityCallInDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 3 hold the bound views and
        // slots 4 to 8 hold the id-only views listed here, nine in all, which matches the size
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.bottom_placeholder, 6);
        sViewsWithIds.put(R.id.bottom_container, 7);
        sViewsWithIds.put(R.id.action_phone, 8);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView1;

    public ActivityCallInDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a nine-slot array that the other
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityCallInDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of watched observables (user, state and items), matching cases 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[8]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        // Removes the binding tags that marked these views in the layout.
        this.actionMessageBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces the first pass to compute every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every input mask that executeBindings tests, so after this call
                // each branch runs.
                mDirtyFlags = 0x10L;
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
        // 29 is the id of the viewModel variable, the same id setViewModel notifies; any other id
        // is reported as not handled.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.callin.CallInDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.callin.CallInDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of masks 0x1a, 0x1c, 0x19 and 0x18, so every view that depends on the
            // view model recomputes.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        // Schedules executeBindings instead of running it now, so several changes can share one
        // pass.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the object was registered under in executeBindings: 0 is the
        // user, 1 the paging state and 2 the item list.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.source.remote.CallInUserInfo>) object, fieldId);
            case 1 :
                return onChangeState((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 2 :
                return onChangeItems((me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeUser(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.source.remote.CallInUserInfo> ViewModelUser, int fieldId) {
        // Only fieldId 0, a change to the whole object, marks the binding dirty; a change to any
        // other property returns false and causes no rebind. The two handlers below follow the
        // same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeState(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState InSrcState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItems(me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object> InSrcItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and reset under the lock, so changes that arrive during this pass set
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelConnectV = 0;
        com.rentafen.android.decorate.common.source.CallInDetailDataSource InSrcDataSource = null;
        androidx.databinding.ObservableField<com.rentafen.android.decorate.common.source.remote.CallInUserInfo> viewModelUser = null;
        int viewModelCallback = 0;
        com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState InSrcState = null;
        int viewModelIntConnect = 0;
        me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object> InSrcItems = null;
        com.rentafen.android.decorate.common.source.remote.CallInUserInfo viewModelUserGet = null;
        OnItemBindClass<java.lang.Object> viewModelOnItemBind = null;
        com.rentafen.android.decorate.ui.callin.CallInDetailViewModel viewModel = mViewModel;
        com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState stateValue = null;
        int viewModelUserGetContactStatus = 0;
        int viewModelUserGetContactStatusV1 = 0;
        boolean viewModelCallbackUnset = false;
        boolean actionMessageBtnGone = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // State branch: reads the data source and its live state. Registering the state in
            // slot 1 also drops the listener from any previous state object.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel != null ? viewModel.getSource() : null
                    InSrcDataSource = (viewModel != null) ? viewModel.getSource() : null;


                    // read InSrcDataSource != null ? InSrcDataSource.getState() : null
                    InSrcState = (InSrcDataSource != null) ? InSrcDataSource.getState() : null;
                    updateLiveDataRegistration(1, InSrcState);


                    // read InSrcState != null ? InSrcState.getValue() : null
                    stateValue = (InSrcState != null) ? (com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState) InSrcState.getValue() : null;
            }
            // Items branch: reads the item binder and the merged list together, and watches the
            // list in slot 2 so that edits to it trigger a rebind.
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read viewModel != null ? viewModel.getOnItemBind() : null
                    viewModelOnItemBind = ((viewModel) != null) ? viewModel.getOnItemBind() : null;

                    // read viewModel != null ? viewModel.getData() : null
                    InSrcItems = ((viewModel) != null) ? viewModel.getData() : null;
                updateRegistration(2, InSrcItems);


            }
            // connect becomes a flag that is 1 only when getConnect() returns 0, and the local
            // mask gets branch bit 0x100 when connect is 0 or 0x80 otherwise.
            if ((dirtyFlags & 0x19L) != 0) {

                    // read if(viewModel != null) { viewModel.getConnect() }
                    viewModelIntConnect = ((viewModel) != null) ? viewModel.getConnect(): 0;

                    // read viewModel.getConnect() == 0
                    viewModelConnectV = ((viewModelIntConnect) == (0)) ? (1) : 0;


                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModelConnectV != 0) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }
            }
        }
        // The user is read and watched only when connect is 0. The status flag is 1 only when
        // getContactStatus returns exactly 1, and a null user gives 0.
        if ((dirtyFlags & 0x100L) != 0) {

                // read viewModel != null ? viewModel.getUser() : null
                viewModelUser = ((viewModel) != null) ? viewModel.getUser() : null;
                updateRegistration(0, viewModelUser);


                // read viewModel.getUser().get()
                viewModelUserGet = (viewModelUser != null) ? viewModelUser.get() : null;

                // read if(viewModel.getUser().get() != null) { viewModel.getUser().get().getContactStatus }
                viewModelUserGetContactStatus = ((viewModelUserGet) != null) ? viewModelUserGet.getContactStatus(): 0;

                // read (if(viewModel.getUser().get() != null) { viewModel.getUser().get().getContactStatus } == 1)
                viewModelUserGetContactStatusV1 = ((viewModelUserGetContactStatus) == (1)) ? (1) : 0;
        }
        // The status flag counts only while connect is 0, and its value picks branch bit 0x40 or
        // 0x20.
        if ((dirtyFlags & 0x19L) != 0) {

                // the contact status only counts while viewModel.getConnect() == 0
                viewModelUserGetContactStatusV1 = ((viewModelConnectV) != 0) ? (viewModelUserGetContactStatusV1) : 0;

                if (viewModelUserGetContactStatusV1 != 0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
        }
        else {
                viewModelUserGetContactStatusV1 = 0;
        }
        // The callback is read only on the 0x40 path, that is, when connect is 0 and the contact
        // status is 1.
        if ((dirtyFlags & 0x40L) != 0) {

                // read viewModel != null ? viewModel.getCallback() : 0
                viewModelCallback = ((viewModel) != null) ? viewModel.getCallback() : 0;

                // read viewModel.getCallback() == 0
                viewModelCallbackUnset = viewModelCallback == 0;
        }
        // The message button is gone only when all three hold: connect 0, status 1 and callback 0.
        // For example, connect 0, status 1 and callback 0 hides it, while callback 5 or connect 2
        // leaves it visible.
        if ((dirtyFlags & 0x19L) != 0) {

                // read (contact status == 1) ? viewModel.getCallback() == 0 : false
                actionMessageBtnGone = ((viewModelUserGetContactStatusV1) != 0) ? (viewModelCallbackUnset) : false;
        }

        if ((dirtyFlags & 0x19L) != 0) {

            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.actionMessageBtn, actionMessageBtnGone);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The refresh layout gets the data source only when the view model is new or
            // everything is invalidated, because a state or item change leaves the source itself
            // unchanged.
            SmartRefreshBindingAdapter.setDataSource(this.mboundView1, InSrcDataSource);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // A state change alone (0x2) reaches this line and pushes the latest load state, which
            // is null when there is no view model or source.
            SmartRefreshBindingAdapter.setLoadState(this.mboundView1, stateValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // ItemBinding.of wraps the view model's per-class item binder; the remaining arguments
            // are null, so the library falls back to its defaults.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, ItemBinding.of(viewModelOnItemBind), InSrcItems, null, null, null, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
