/*
 * Binds the unhandled-orders screen to an OrdersViewModel. The view model's item list fills the
 * RecyclerView, and its data source drives the SmartRefreshLayout's source and load state. The
 * user status, the search-result flag and the account roles decide which panels are gone. Changes
 * to the view model, the source's state LiveData, the tips LiveData or the item list set bits in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, derives branch bits
 * 0x20 to 0x1000 in its local copy, and updates only the views whose masks match.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.common.manager.AccountRoles;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.source.OrdersDataSource;
import com.rentafen.android.decorate.ui.order.OrdersViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class FragmentUnhandledOrdersBindingImpl extends FragmentUnhandledOrdersBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no bound expressions sit at binding indexes 7 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.iKnowTv, 7);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.search_bar, 8);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.filter_bar_container, 9);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.filter_bar, 10);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tips, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.FrameLayout mboundView2;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView5;

    public FragmentUnhandledOrdersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the binding array: the bound views at 0 to 6, plus the five id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public FragmentUnhandledOrdersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: the source state, the telephone tips and the items.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[4]
            , (com.rentafen.broker.widget.filterbar.FilterBar) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.checkBox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.recyclerView.setTag(null);
        this.telephoneTipsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 passes every mask in executeBindings. It is also the only bit that reruns
                // the AccountRoles check for checkBox, so a role change shows only after a call
                // here.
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
        // Only variable id 29, the view model, is accepted. Other ids return false.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.order.OrdersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.order.OrdersViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is the view model bit. Together with 0x10 it forms mask 0x18, which is the
            // condition for rereading the user status, the search-result flag and the refresh
            // layout's data source.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration and updateRegistration calls in
        // executeBindings. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSourceState((com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState) object, fieldId);
            case 1 :
                return onChangeTips((com.rentafen.android.decorate.common.manager.EnableTelephoneCallOutTips) object, fieldId);
            case 2 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeSourceState(com.rentafen.android.decorate.common.paging.PagedDataSource.LiveState SourceState, int fieldId) {
        // Only field id 0 marks a bit. Other field ids return false in this handler and in the two
        // below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTips(com.rentafen.android.decorate.common.manager.EnableTelephoneCallOutTips Tips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(androidx.databinding.ObservableList<Object> ViewModelItems, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are copied and cleared under the lock, changes made during binding
            // set new bits and trigger another pass.
            mDirtyFlags = 0;
        }
        OrdersViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x10L) != 0) {
            // These role bits are set only in the local copy, and only on an invalidate-all pass.
            dirtyFlags |= AccountRoles.isAlliance() ? 0x800L : 0x1000L;
        }
        OrdersDataSource viewModelSource = null;
        PagedDataSource.LoadState sourceStateValue = null;
        boolean isSearchResultPageUserStatus = false;
        boolean boolean1 = false;
        OnItemBindClass<Object> viewModelOnItemBind = null;
        ObservableList<Object> ViewModelItems = null;

        if ((dirtyFlags & 0x1fL) != 0) {
                // Mask 0x1b covers the state, tips, view model and invalidate bits. All of them
                // need viewModel.source, which is read once here.
                if ((dirtyFlags & 0x1bL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.source
                            viewModelSource = viewModel.getSource();
                        }

                    // The state bit, or a model or invalidate pass, re-registers slot 0 on the
                    // source's state LiveData and reads its current value. A null source leaves
                    // sourceStateValue null.
                    if ((dirtyFlags & 0x19L) != 0) {

                            // read viewModel.source.getState()
                            LiveData<?> ViewModelSourceState = (viewModelSource != null) ? viewModelSource.getState() : null;

                            updateLiveDataRegistration(0, ViewModelSourceState);

                            // read viewModel.source.getState().getValue()
                            sourceStateValue = (ViewModelSourceState != null) ? (PagedDataSource.LoadState) ViewModelSourceState.getValue() : null;
                    }
                    if ((dirtyFlags & 0x1aL) != 0) {

                            // read viewModel.source.getUserStatus()
                            int ViewModelSourceUserStatus = (viewModelSource != null) ? viewModelSource.getUserStatus() : 0;

                        // The status-1 test runs only on a model or invalidate pass, so a tips
                        // change alone leaves isSearchResultPageUserStatus false. That value is
                        // used only under mask 0x18 below.
                        if((dirtyFlags & 0x18L) != 0) {
                            // read viewModel.source.getUserStatus()  ==  1
                            isSearchResultPageUserStatus = ViewModelSourceUserStatus == 1;
                            if(isSearchResultPageUserStatus) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }

                        // read viewModel.source.getUserStatus()  ==  2
                        boolean1 = ViewModelSourceUserStatus == 2;
                        // Status 2 sets 0x400. Any other status sets 0x200, which makes the code
                        // below also check isSearchResultPage.
                        if(boolean1) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.items
                            viewModelOnItemBind = viewModel.getOnItemBind();
                            ViewModelItems = viewModel.getItems();
                        }

                        updateRegistration(2, ViewModelItems);
                }
        }

        // read viewModel.isSearchResultPage, only needed when the user status is not 1
        boolean mboundView2Gone = false;
        // mboundView2 ends up gone when the status is 1, or otherwise when the view model reports
        // a search result page. With a null view model and a status other than 1, it stays
        // visible.
        if ((dirtyFlags & 0x80L) != 0 && viewModel != null) {
            mboundView2Gone = viewModel.isSearchResultPage();
        }
        // read viewModel.isSearchResultPage, only needed when the user status is not 2
        boolean telephoneTipsHidden = false;
        if ((dirtyFlags & 0x200L) != 0 && viewModel != null) {
            telephoneTipsHidden = viewModel.isSearchResultPage();
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if (isSearchResultPageUserStatus) {
                mboundView2Gone = true;
            }
        }
        else {
            mboundView2Gone = false;
        }
        // telephoneTipsHidden becomes true for status 2 or for a search result page. The result
        // selects 0x40 (hidden) or 0x20, and only 0x20 causes the tips LiveData to be read.
        if ((dirtyFlags & 0x1aL) != 0) {
            if (boolean1) {
                telephoneTipsHidden = true;
            }
            if(telephoneTipsHidden) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        else {
            telephoneTipsHidden = false;
        }
        boolean booleanFalse = false;
        // Example: with status 3, no search result page and the LiveData holding true,
        // booleanFalse is false and the layout is visible. If the LiveData holds false or null,
        // booleanFalse is true and the layout is gone, because safeUnbox treats null as false.
        if ((dirtyFlags & 0x20L) != 0) {

                LiveData<?> tipsHasEnableTelephoneCallOutTipsClosed = null;
                if (viewModel != null) {
                    // read viewModel.hasEnableTelephoneCallOutTipsClosed
                    tipsHasEnableTelephoneCallOutTipsClosed = viewModel.getHasEnableTelephoneCallOutTipsClosed();
                }

                // Slot 1 is registered only on this branch. When the tips are hidden by status or
                // by the search page, the tips LiveData is not re-registered.
                updateLiveDataRegistration(1, tipsHasEnableTelephoneCallOutTipsClosed);

                // read !safeUnbox(viewModel.hasEnableTelephoneCallOutTipsClosed.getValue())
                booleanFalse = !ViewDataBinding.safeUnbox((tipsHasEnableTelephoneCallOutTipsClosed != null) ? (Boolean) tipsHasEnableTelephoneCallOutTipsClosed.getValue() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (telephoneTipsHidden) {
                booleanFalse = true;
            }
        }
        else {
            booleanFalse = false;
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // checkBox is shown only when the account is both alliance and manage.
            ViewBindingAdaptersKt.setGone(this.checkBox, !(AccountRoles.isAlliance() && AccountRoles.isManage()));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdaptersKt.setGone(this.mboundView2, mboundView2Gone);
            // mboundView3 is gone exactly when the user status is 1.
            ViewBindingAdaptersKt.setGone(this.mboundView3, isSearchResultPageUserStatus);
            // The data source and the load state are pushed separately. The source is pushed only
            // on model or invalidate passes, while the load state is also pushed on each change of
            // the state LiveData.
            SmartRefreshBindingAdapter.setDataSource(this.mboundView5, viewModelSource);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            SmartRefreshBindingAdapter.setLoadState(this.mboundView5, sourceStateValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // A null view model passes null for both the item binding and the list.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, ItemBinding.of(viewModelOnItemBind), ViewModelItems, null, null, null, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // booleanFalse is true when the tips are hidden by status or search page, or when the
            // tips LiveData does not hold true.
            ViewBindingAdaptersKt.setGone(this.telephoneTipsLayout, booleanFalse);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.source.getState()
        flag 1 (0x2L): viewModel.hasEnableTelephoneCallOutTipsClosed
        flag 2 (0x4L): viewModel.items
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): user status is not 2 and not a search result page
        flag 6 (0x40L): user status is 2 or a search result page
        flag 7 (0x80L): viewModel.source.getUserStatus() != 1
        flag 8 (0x100L): viewModel.source.getUserStatus() == 1
        flag 9 (0x200L): viewModel.source.getUserStatus() != 2
        flag 10 (0x400L): viewModel.source.getUserStatus() == 2
        flag 11 (0x800L): AccountRoles.isAlliance()
        flag 12 (0x1000L): !AccountRoles.isAlliance()
    flag mapping end*/
}
