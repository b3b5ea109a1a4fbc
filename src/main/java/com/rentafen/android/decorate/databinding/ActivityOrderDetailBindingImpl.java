/*
 * Connects the order-detail views to OrderDetailViewModel through a set of dirty bits. Four things
 * each set a bit and request a rebind: setting the view model, a change to its user field, a
 * change to its data source's live state, or a full invalidation. executeBindings takes and clears
 * the bits under the object lock. It then reapplies only the view groups whose mask overlaps those
 * bits. The user drives the visibility of the share action, content and placeholder and feeds the
 * included header, while the source and its load state drive the refresh layout. Because the
 * header is a nested binding, invalidation, pending checks, lifecycle owner and execution are all
 * passed down to it.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.paging.PagedDataSource;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

@SuppressWarnings("unchecked")
public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are fourteen slots, from the root at 0 to the last id view at 13. The entry
        // records that slot 3, the app bar, holds an included header whose binding lands in slot
        // 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(3, 
            new String[] {"item_appointment_user_order_detail_header"},
            new int[] {6},
            new int[] {com.rentafen.android.decorate.R.layout.item_appointment_user_order_detail_header});
        // Views reached by id rather than by tag, each mapped to its slot in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.back, 8);
        sViewsWithIds.put(R.id.coordinator, 9);
        sViewsWithIds.put(R.id.tab_divider, 10);
        sViewsWithIds.put(R.id.tab, 11);
        sViewsWithIds.put(R.id.pager, 12);
        sViewsWithIds.put(R.id.action_phone, 13);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings walks the view tree once and fills the 14-slot array that the other constructor
     * reads by index.
     */
    public ActivityOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 watched fields matches local field ids 0 to 2 in onFieldChange. Each view
        // comes from its slot; for example, actionPhone comes from slot 13 as mapped in
        // sViewsWithIds.
        super(bindingComponent, root, 3
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[13]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[5]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[9]
            , (com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailHeaderBinding) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[11]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            );
        // Views located through layout tags have those tags reset to null once they are captured.
        this.shareAction.setTag(null);
        this.appBar.setTag(null);
        this.contentLayout.setTag(null);
        this.placeholderView.setTag(null);
        // Registers the header so this binding drives its pending bindings.
        setContainedBinding(this.header);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout.setTag(null);
        // Marks the root so that a later lookup on the same view finds this binding.
        setRootTag(root);
        // Leaves only the 0x10 bit set, and every mask in executeBindings includes that bit. So
        // the first pass evaluates every group, whatever value the field initializer gave.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the bits rather than ORing them in. Any bits already
                // pending are covered, because 0x10 appears in every mask.
                mDirtyFlags = 0x10L;
        }
        // The header is invalidated as well, so a full refresh reaches the included layout.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, so a caller waiting for a settled screen waits
        // for both bindings.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the id that stands for the view model here; notifyPropertyChanged uses the same
        // id. Any other id leaves the state untouched and returns false.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.order.OrderDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.order.OrderDetailViewModel ViewModel) {
        // The field is written before the bit is set, so a pass that sees 0x8 reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies property listeners of the change, then schedules the pass through the base
        // class.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to the registration calls in executeBindings: 1 is
        // the user field and 2 is the state LiveData. Slot 0 is the header. A true result means a
        // relevant change was recorded.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailHeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelUser((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.AppointmentUser>) object, fieldId);
            case 2 :
                return onChangeViewModelSourceState((PagedDataSource.LiveState) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeHeader(com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailHeaderBinding Header, int fieldId) {
        // fieldId 0 means the whole object changed. Changes to single properties return false and
        // set no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelUser(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.AppointmentUser> ViewModelUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSourceState(PagedDataSource.LiveState ViewModelSourceState, int fieldId) {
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
        // The bits are snapshotted and cleared under the lock. A change that arrives during the
        // pass then sets fresh bits and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the model or its user is missing. With no user, both status
        // values stay 0 and both visibility booleans stay false.
        int viewModelUserOrderAllExpire = 0;
        boolean viewModelUserUserStatusViewVisibleAndroidViewViewGONEViewModelUserUserStatus = false;
        boolean viewModelUserOrderAllExpireViewVisibleAndroidViewViewGONEViewModelUserOrderAllExpire = false;
        LiveData viewModelSourceState = null;
        com.rentafen.android.decorate.common.source.AppointmentUserOrdersDataSource viewModelSource = null;
        com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState viewModelSourceStateGetValue = null;
        com.rentafen.android.decorate.common.http.response.AppointmentUser viewModelUser = null;
        com.rentafen.android.decorate.ui.order.OrderDetailViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.AppointmentUser> viewModelUser1 = null;
        int viewModelUserUserStatus = 0;

        // The mask 0x1a combines the full-invalidate, view-model and user bits. A user change
        // alone (0x2) therefore re-reads the user without touching the source.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.user
                    viewModelUser1 = viewModel.getUser();
                }
                // Registering on every pass moves the listener to whatever field the current model
                // holds. Passing null drops the previous listener.
                updateRegistration(1, viewModelUser1);


                if (viewModelUser1 != null) {
                    // read viewModel.user.get()
                    viewModelUser = viewModelUser1.get();
                }
                if (viewModelUser != null) {
                    // read viewModel.user.getUserStatus()
                    viewModelUserUserStatus = viewModelUser.getUserStatus();
                    // read viewModel.user.getOrderAllExpire()
                    viewModelUserOrderAllExpire = viewModelUser.getOrderAllExpire();
                }


                // read viewModel.user.getUserStatus() == 1
                viewModelUserUserStatusViewVisibleAndroidViewViewGONEViewModelUserUserStatus = (viewModelUserUserStatus) == (1);
                // read viewModel.user.getOrderAllExpire() == 1
                viewModelUserOrderAllExpireViewVisibleAndroidViewViewGONEViewModelUserOrderAllExpire = (viewModelUserOrderAllExpire) == (1);
        }
        // The mask 0x1c combines the full-invalidate, view-model and source-state bits.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (viewModel != null) {
                    // read viewModel.source
                    viewModelSource = (com.rentafen.android.decorate.common.source.AppointmentUserOrdersDataSource) viewModel.getSource();
                }


                if (viewModelSource != null) {
                    // read viewModel.source.state
                    viewModelSourceState = viewModelSource.getState();
                }
                // Watches the state LiveData in slot 2. LiveData observation only takes effect
                // once a lifecycle owner is set through setLifecycleOwner.
                updateLiveDataRegistration(2, viewModelSourceState);


                if (viewModelSourceState != null) {
                    // read viewModel.source.state.getValue()
                    viewModelSourceStateGetValue = (com.rentafen.android.decorate.common.paging.PagedDataSource.LoadState) viewModelSourceState.getValue();
                }
        }
        // Worked case: a user with status 1 and orderAllExpire 0 passes true to setGone for
        // shareAction and false for both contentLayout and placeholderView. Those two views always
        // receive the same value.
        if ((dirtyFlags & 0x1aL) != 0) {

            ViewBindingAdaptersKt.setGone(this.shareAction, viewModelUserUserStatusViewVisibleAndroidViewViewGONEViewModelUserUserStatus);
            ViewBindingAdaptersKt.setGone(this.contentLayout, viewModelUserOrderAllExpireViewVisibleAndroidViewViewGONEViewModelUserOrderAllExpire);
            ViewBindingAdaptersKt.setGone(this.placeholderView, viewModelUserOrderAllExpireViewVisibleAndroidViewViewGONEViewModelUserOrderAllExpire);
            this.header.setAppointmentUser(viewModelUser);
        }
        // The mask 0x18 omits the state bit. A load-state change alone updates the load state
        // without handing the source over again.
        if ((dirtyFlags & 0x18L) != 0) {

                SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, viewModelSource);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                SmartRefreshBindingAdapter.setLoadState(this.refreshLayout, viewModelSourceStateGetValue);
        }
        // Runs the header's bindings last, after setAppointmentUser has given it the new user. The
        // header bit 0x1 is in none of the masks above, so a header change only reaches this call.
        executeBindingsOn(header);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is forwarded so the header's observations follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel.user
        flag 2 (0x4L): viewModel.source.state
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
