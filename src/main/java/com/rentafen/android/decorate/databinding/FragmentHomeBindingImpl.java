/*
 * Binds the home tab screen's views to a HomeTabViewModel. Each observable the view model exposes
 * is watched under a local field id, and a change to it sets one bit in mDirtyFlags.
 * executeBindings then snapshots and clears those bits, reads only the sources the set bits name,
 * and derives visibility flags from them. It pushes the results into the views and the five
 * included bindings. A numeric refresh event decides which areas of the page show, while three
 * sheets, a banner list, an entrance list and a customer pool status choose the cards inside them.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.WorkDesk;
import com.rentafen.android.decorate.ui.home.home.HomeTabViewModel;

import me.tatarka.bindingcollectionadapter2.BindingViewPager2Adapters;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The base class FragmentHomeBinding holds the named view fields, such as tvLeft, llFirst and the
 * item includes, which this class fills from the bindings array.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    /**
     * Describes the included layouts: slot 10, a LinearLayoutCompat, holds four item includes in
     * slots 19 to 22, and slot 18, a FrameLayout, holds the no-network include in slot 23.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 28 is the total number of slots: 0 to 18 are tagged views, 19 to 23 are includes, and 24
        // to 27 are views found only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(28);
        // Names, slots and layout ids are parallel arrays: item_home_grab_customer_no goes to slot
        // 20, and item_home goes to slots 19, 21 and 22.
        sIncludes.setIncludes(10, 
            new String[] {"item_home", "item_home_grab_customer_no", "item_home", "item_home"},
            new int[] {19,20,21,22},
            new int[] {com.rentafen.android.decorate.R.layout.item_home,
                com.rentafen.android.decorate.R.layout.item_home_grab_customer_no,
                com.rentafen.android.decorate.R.layout.item_home,
                com.rentafen.android.decorate.R.layout.item_home});
        sIncludes.setIncludes(18, 
            new String[] {"view_comm_no_network"},
            new int[] {23},
            new int[] {R.layout.view_comm_no_network});
        // Views that have an id but no expression are located by id and placed in slots 24 to 27,
        // after the includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sfl_home_tab, 24);
        sViewsWithIds.put(R.id.banner_indicator, 25);
        sViewsWithIds.put(R.id.ll_first_area, 26);
        sViewsWithIds.put(R.id.tv_prompt1, 27);
    }
    /**
     * Pending-work bit set. Bits 0x1 to 0x1000 are 1 << localFieldId for ids 0 to 12, 0x2000 marks
     * a new view model and 0x4000 a full invalidate. Higher bits exist only in the local copy
     * inside executeBindings. The start value -1 sets every bit until the constructor's
     * invalidateAll replaces it with 0x4000.
     */
    public long mDirtyFlags = -1L;
    /**
     * Views bound by expressions that have no field in the base class; each name's numeric suffix
     * is its slot index in the bindings array.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    public final android.widget.FrameLayout mboundView1;
    @NonNull
    public final com.rentafen.broker.widget.shadow.ShadowLayout mboundView11;
    @NonNull
    public final android.view.View mboundView13;
    @NonNull
    public final android.view.View mboundView15;
    @NonNull
    public final android.widget.FrameLayout mboundView18;
    @NonNull
    public final android.view.View mboundView2;
    @NonNull
    public final android.widget.ImageView mboundView3;
    @NonNull
    public final android.view.View mboundView4;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView6;
    @NonNull
    public final android.widget.RelativeLayout mboundView8;

    /**
     * Inflation path: mapBindings walks the view tree under root and fills a 28-slot array by tag,
     * include and id, and the next constructor consumes that array.
     */
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    public FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of local field ids, 0 to 12, that onFieldChange can receive. Each cast
        // must match the view type found in its slot, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 13
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[25]
            , (com.rentafen.android.decorate.databinding.ItemHomeBinding) bindings[22]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (com.rentafen.android.decorate.databinding.ItemHomeBinding) bindings[21]
            , (com.rentafen.android.decorate.databinding.ItemHomeGrabCustomerNoBinding) bindings[20]
            , (android.widget.LinearLayout) bindings[26]
            , (com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding) bindings[23]
            , (com.rentafen.android.decorate.databinding.ItemHomeBinding) bindings[19]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[24]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[14]
            , (android.widget.TextView) bindings[27]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[16]
            );
        // Clears the tag that mapBindings used to find each view, so these views carry a null tag
        // once they are captured.
        this.tvLeft.setTag(null);
        this.tvRight.setTag(null);
        this.viewPager.setTag(null);
        // Each include is linked to this binding as its container before the first rebind is
        // requested.
        setContainedBinding(this.itemHomeFirst);
        this.tvGrabCustomer.setTag(null);
        this.llFirst.setTag(null);
        this.llSecond.setTag(null);
        setContainedBinding(this.itemHomeSecond);
        setContainedBinding(this.itemHomeGrabCustomerNo);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.rentafen.broker.widget.shadow.ShadowLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.view.View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.view.View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView18 = (android.widget.FrameLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        setContainedBinding(this.noNetwork);
        setContainedBinding(this.itemHomeThird);
        this.tvFourth.setTag(null);
        this.tvSixth.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view, then
        // invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing loses nothing, because every mask that tests the low bits in
        // executeBindings includes 0x4000, so this one bit re-reads every source.
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        // Each include is invalidated as well, so it also rebinds fully when executeBindingsOn
        // reaches it at the end of the pass.
        itemHomeThird.invalidateAll();
        itemHomeGrabCustomerNo.invalidateAll();
        itemHomeSecond.invalidateAll();
        itemHomeFirst.invalidateAll();
        noNetwork.invalidateAll();
        // requestRebind schedules the pass instead of running executeBindings inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the same lock the writers use, and the includes are asked
        // only when this binding has nothing pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemHomeThird.hasPendingBindings()) {
            return true;
        }
        if (itemHomeGrabCustomerNo.hasPendingBindings()) {
            return true;
        }
        if (itemHomeSecond.hasPendingBindings()) {
            return true;
        }
        if (itemHomeFirst.hasPendingBindings()) {
            return true;
        }
        if (noNetwork.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 10, the view model, is accepted; false tells the caller that any other
        // id does not belong to this layout.
        boolean variableSet = true;
        if (10 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.home.home.HomeTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.home.home.HomeTabViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Informs callbacks registered on this binding that property 10 changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        itemHomeThird.setLifecycleOwner(lifecycleOwner);
        itemHomeGrabCustomerNo.setLifecycleOwner(lifecycleOwner);
        itemHomeSecond.setLifecycleOwner(lifecycleOwner);
        itemHomeFirst.setLifecycleOwner(lifecycleOwner);
        noNetwork.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These casts are unchecked: the object is whatever was registered under that id
                // with updateRegistration, so ids and types must stay paired with the calls in
                // executeBindings.
                return onChangeViewModelEntrance((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelOrder((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.Sheet>) object, fieldId);
            case 2 :
                return onChangeViewModelNotice((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangePhoneItemBinding((com.rentafen.android.decorate.databinding.ItemHomeBinding) object, fieldId);
            case 4 :
                return onChangeNoNetworkBinding((com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding) object, fieldId);
            case 5 :
                return onChangeGrabCustomerItemBinding((com.rentafen.android.decorate.databinding.ItemHomeGrabCustomerNoBinding) object, fieldId);
            case 6 :
                return onChangeViewModelBanner((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.WorkDesk.Banner>) object, fieldId);
            case 7 :
                return onChangeViewModelRefreshEvent((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelCustomerPool((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.Sheet>) object, fieldId);
            case 9 :
                return onChangeViewModelCustomerPoolStatus((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.CustomerPoolStatus>) object, fieldId);
            case 10 :
                return onChangeCustomerPoolItemBinding((com.rentafen.android.decorate.databinding.ItemHomeBinding) object, fieldId);
            case 11 :
                return onChangeOrderItemBinding((com.rentafen.android.decorate.databinding.ItemHomeBinding) object, fieldId);
            case 12 :
                return onChangeViewModelPhone400((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.Sheet>) object, fieldId);
        }
        return false;
    }
    /**
     * Any change to the entrance list, including adds and removes, arrives with fieldId 0 and sets
     * bit 0x1.
     */
    public final boolean onChangeViewModelEntrance(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelEntrance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelOrder(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.Sheet> ViewModelOrder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelNotice(androidx.databinding.ObservableField<java.lang.String> ViewModelNotice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The handlers taking include bindings (ids 3, 4, 5, 10 and 11) set bits 0x8, 0x10, 0x20,
     * 0x400 and 0x800. These lie outside the 0x73c7 mask, so they cause a rebind pass, but no view
     * here is rewritten by them alone.
     */
    public final boolean onChangePhoneItemBinding(com.rentafen.android.decorate.databinding.ItemHomeBinding PhoneItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNoNetworkBinding(com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding NoNetworkBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeGrabCustomerItemBinding(com.rentafen.android.decorate.databinding.ItemHomeGrabCustomerNoBinding GrabCustomerItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelBanner(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.WorkDesk.Banner> ViewModelBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached through the LiveData registration for id 7 instead of an Observable callback, and
     * sets bit 0x80.
     */
    public final boolean onChangeViewModelRefreshEvent(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelRefreshEvent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCustomerPool(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.Sheet> ViewModelCustomerPool, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCustomerPoolStatus(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.CustomerPoolStatus> ViewModelCustomerPoolStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCustomerPoolItemBinding(com.rentafen.android.decorate.databinding.ItemHomeBinding CustomerPoolItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeOrderItemBinding(com.rentafen.android.decorate.databinding.ItemHomeBinding OrderItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelPhone400(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.WorkDesk.Sheet> ViewModelPhone400, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared in one locked step, so a change that lands while this pass
        // runs sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The model is read once into a local, so a setViewModel during the pass takes effect on
        // the next pass, not this one.
        HomeTabViewModel viewModel = this.mViewModel;
        ObservableArrayList<String> viewModelEntrance;
        ObservableField<WorkDesk.Sheet> viewModelOrder;
        boolean viewModelRefreshEventNotEquals1;
        boolean viewModelRefreshEventNotEquals0;
        int backgroundColor;
        ObservableField<WorkDesk.Sheet> viewModelCustomerPool;
        boolean viewModelCustomerPoolGetNull;
        boolean viewModelCustomerPoolStatusGetNull;
        boolean viewModelOrderGetNull;
        boolean viewModelPhone400GetNull;
        boolean viewModelEntranceNotContainsCase;
        int viewModelEntranceSize;
        boolean viewModelEntranceNotContainsShop;
        String viewModelNoticeGet;
        WorkDesk.CustomerPoolStatus viewModelCustomerPoolStatusGet;
        boolean viewModelEntranceNotContainsPhoneRecord;
        ItemBinding viewModelBannerItemBinding;
        ObservableField<WorkDesk.CustomerPoolStatus> viewModelCustomerPoolStatus;
        WorkDesk.Sheet viewModelOrderGet;
        ObservableArrayList viewModelBanner;
        ObservableField<WorkDesk.Sheet> viewModelPhone400;
        WorkDesk.Sheet viewModelPhone400Get;
        boolean viewModelEntranceSizeEquals0;
        WorkDesk.Sheet viewModelCustomerPoolGet;
        // Bits above 0x4000 record which branch a condition took, so later steps only re-read what they need
        if ((dirtyFlags & 0x73c7L) != 0) {
            // Banner adapter inputs are read only for a banner change, a new model or a full
            // invalidate (bits 0x40, 0x2000 and 0x4000).
            if ((dirtyFlags & 0x6040L) != 0) {
                if (viewModel != null) {
                    viewModelBannerItemBinding = viewModel.getBannerItemBinding();
                    viewModelBanner = viewModel.getBanner();
                } else {
                    viewModelBannerItemBinding = null;
                    viewModelBanner = null;
                }
                // Moves the id-6 listener to the current list and drops it from any earlier one; a
                // null list just removes it.
                updateRegistration(6, viewModelBanner);
            } else {
                viewModelBannerItemBinding = null;
                viewModelBanner = null;
            }
            if ((dirtyFlags & 0x6001L) != 0) {
                if (viewModel != null) {
                    viewModelEntrance = viewModel.getEntrance();
                } else {
                    viewModelEntrance = null;
                }
                updateRegistration(0, viewModelEntrance);
                boolean viewModelEntranceContainsPhoneRecord;
                boolean viewModelEntranceContainsShop;
                boolean viewModelEntranceContainsCase;
                // A null list counts as empty and containing nothing, so every entrance-driven
                // view is hidden. For example, a list of only "shop" keeps tvSixth and
                // mboundView11 visible and hides tvGrabCustomer, mboundView13, mboundView15 and
                // tvFourth.
                if (viewModelEntrance != null) {
                    viewModelEntranceContainsPhoneRecord = viewModelEntrance.contains("phoneRecord");
                    viewModelEntranceContainsShop = viewModelEntrance.contains("shop");
                    viewModelEntranceSize = viewModelEntrance.size();
                    viewModelEntranceContainsCase = viewModelEntrance.contains("case");
                } else {
                    viewModelEntranceContainsShop = false;
                    viewModelEntranceContainsCase = false;
                    viewModelEntranceContainsPhoneRecord = false;
                    viewModelEntranceSize = 0;
                }
                viewModelEntranceNotContainsPhoneRecord = !viewModelEntranceContainsPhoneRecord;
                viewModelEntranceNotContainsShop = !viewModelEntranceContainsShop;
                viewModelEntranceSizeEquals0 = viewModelEntranceSize == 0;
                viewModelEntranceNotContainsCase = !viewModelEntranceContainsCase;
            } else {
                viewModelEntranceNotContainsShop = false;
                viewModelEntranceNotContainsCase = false;
                viewModelEntranceNotContainsPhoneRecord = false;
                viewModelEntranceSizeEquals0 = false;
                viewModelEntrance = null;
                viewModelEntranceSize = 0;
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                if (viewModel != null) {
                    viewModelOrder = viewModel.getOrder();
                } else {
                    viewModelOrder = null;
                }
                updateRegistration(1, viewModelOrder);
                if (viewModelOrder != null) {
                    viewModelOrderGet = viewModelOrder.get();
                } else {
                    viewModelOrderGet = null;
                }
                viewModelOrderGetNull = viewModelOrderGet == null;
                if ((dirtyFlags & 0x2000000L) != 0) {
                    if (viewModelOrderGetNull) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            } else {
                viewModelOrder = null;
                viewModelOrderGet = null;
                viewModelOrderGetNull = false;
            }
            // The notice text goes straight to tvRight; a null field or null value gives null
            // text.
            if ((dirtyFlags & 0x6004L) != 0) {
                ObservableField<String> viewModelNotice;
                if (viewModel != null) {
                    viewModelNotice = viewModel.getNotice();
                } else {
                    viewModelNotice = null;
                }
                updateRegistration(2, viewModelNotice);
                if (viewModelNotice != null) {
                    viewModelNoticeGet = viewModelNotice.get();
                } else {
                    viewModelNoticeGet = null;
                }
            } else {
                viewModelNoticeGet = null;
            }
            // 0x71c3 covers the refresh event itself plus every source whose views depend on the
            // refresh value (entrance, order, banner, customer pool and phone400), so the value is
            // re-read whenever any of them changes.
            if ((dirtyFlags & 0x71c3L) != 0) {
                LiveData viewModelRefreshEvent;
                if (viewModel != null) {
                    viewModelRefreshEvent = viewModel.getRefreshEvent();
                } else {
                    viewModelRefreshEvent = null;
                }
                updateLiveDataRegistration(7, viewModelRefreshEvent);
                // safeUnbox turns a missing LiveData or a null value into 0. So before any value
                // is set, the page is treated as refresh value 0: the no-network frame shows and
                // the refresh-1 views are hidden.
                int viewModelRefreshEventValue = ViewDataBinding.safeUnbox(viewModelRefreshEvent != null
                        ? (Integer) viewModelRefreshEvent.getValue() : null);
                viewModelRefreshEventNotEquals1 = viewModelRefreshEventValue != 1;
                // Bit 0x400000 (value not 1) or 0x200000 (value 1) tells the second phase whether
                // the banner size must be read for the banner container.
                if ((dirtyFlags & 0x60c0L) != 0) {
                    if (viewModelRefreshEventNotEquals1) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // The same test is recorded again as 0x4000000 or 0x2000000 for the area
                // visibility chain; only the value-1 branch goes on to check whether the three
                // sheets are null.
                if ((dirtyFlags & 0x7183L) != 0) {
                    if (viewModelRefreshEventNotEquals1) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // The background uses gray_f6f6f6 for value 1 and white for any other value; for
                // example, value 2 gives white.
                long backgroundFlags = dirtyFlags & 0x6080L;
                if (backgroundFlags != 0) {
                    boolean viewModelRefreshEventEquals1 = viewModelRefreshEventValue == 1;
                    if (backgroundFlags != 0) {
                        dirtyFlags |= viewModelRefreshEventEquals1 ? 0x100000000L : 0x80000000L;
                    }
                    if (viewModelRefreshEventEquals1) {
                        backgroundColor = ViewDataBinding.getColorFromResource(mboundView1, R.color.gray_f6f6f6);
                    } else {
                        backgroundColor = ViewDataBinding.getColorFromResource(mboundView1, android.R.color.white);
                    }
                } else {
                    backgroundColor = 0;
                }
                // Value not 0 is recorded as 0x40000000 and value 0 as 0x20000000. The value-0 bit
                // later lets the order sheet decide refreshingOrOrderPresent.
                long visibilityFlags = dirtyFlags & 0x7183L;
                if (visibilityFlags != 0) {
                    viewModelRefreshEventNotEquals0 = viewModelRefreshEventValue != 0;
                    if (visibilityFlags != 0) {
                        if (viewModelRefreshEventNotEquals0) {
                            dirtyFlags |= 0x40000000L;
                        } else {
                            dirtyFlags |= 0x20000000L;
                        }
                    }
                } else {
                    viewModelRefreshEventNotEquals0 = false;
                }
            } else {
                backgroundColor = 0;
                viewModelRefreshEventNotEquals0 = false;
                viewModelRefreshEventNotEquals1 = false;
            }
            // The customer pool sheet is read when either the pool or its status changed, because
            // itemHomeSecond's visibility needs both. Null is recorded as 0x1000000 and present as
            // 0x800000; the present bit gates the check on the status open value below.
            long customerPoolFlags = dirtyFlags & 0x6300L;
            if (customerPoolFlags != 0) {
                if (viewModel != null) {
                    viewModelCustomerPool = viewModel.getCustomerPool();
                } else {
                    viewModelCustomerPool = null;
                }
                updateRegistration(8, viewModelCustomerPool);
                if (viewModelCustomerPool != null) {
                    viewModelCustomerPoolGet = viewModelCustomerPool.get();
                } else {
                    viewModelCustomerPoolGet = null;
                }
                viewModelCustomerPoolGetNull = viewModelCustomerPoolGet == null;
                if (customerPoolFlags != 0) {
                    if (viewModelCustomerPoolGetNull) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            } else {
                viewModelCustomerPool = null;
                viewModelCustomerPoolGet = null;
                viewModelCustomerPoolGetNull = false;
            }
            // A null status is recorded as 0x400000000 and a present one as 0x200000000; only the
            // present branch reads getOpen() in the second phase.
            long customerPoolStatusFlags = dirtyFlags & 0x6200L;
            if (customerPoolStatusFlags != 0) {
                if (viewModel != null) {
                    viewModelCustomerPoolStatus = viewModel.getCustomerPoolStatus();
                } else {
                    viewModelCustomerPoolStatus = null;
                }
                updateRegistration(9, viewModelCustomerPoolStatus);
                if (viewModelCustomerPoolStatus != null) {
                    viewModelCustomerPoolStatusGet = viewModelCustomerPoolStatus.get();
                } else {
                    viewModelCustomerPoolStatusGet = null;
                }
                viewModelCustomerPoolStatusGetNull = viewModelCustomerPoolStatusGet == null;
                if (customerPoolStatusFlags != 0) {
                    if (viewModelCustomerPoolStatusGetNull) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
            } else {
                viewModelCustomerPoolStatus = null;
                viewModelCustomerPoolStatusGet = null;
                viewModelCustomerPoolStatusGetNull = false;
            }
            // Phone400 is re-read whenever its own field changes (0x1000), besides a model change
            // or a full invalidate.
            if ((dirtyFlags & 0x7000L) != 0) {
                if (viewModel != null) {
                    viewModelPhone400 = viewModel.getPhone400();
                } else {
                    viewModelPhone400 = null;
                }
                updateRegistration(12, viewModelPhone400);
                if (viewModelPhone400 != null) {
                    viewModelPhone400Get = viewModelPhone400.get();
                } else {
                    viewModelPhone400Get = null;
                }
                viewModelPhone400GetNull = viewModelPhone400Get == null;
            } else {
                viewModelPhone400GetNull = false;
                viewModelPhone400Get = null;
                viewModelPhone400 = null;
            }
        } else {
            viewModelPhone400 = null;
            viewModelPhone400Get = null;
            viewModelCustomerPoolStatus = null;
            viewModelNoticeGet = null;
            viewModelCustomerPoolStatusGet = null;
            viewModelBanner = null;
            viewModelBannerItemBinding = null;
            viewModelOrder = null;
            viewModelOrderGet = null;
            viewModelEntranceSizeEquals0 = false;
            viewModelRefreshEventNotEquals1 = false;
            viewModelEntrance = null;
            viewModelEntranceNotContainsShop = false;
            viewModelEntranceNotContainsCase = false;
            viewModelEntranceNotContainsPhoneRecord = false;
            backgroundColor = 0;
            viewModelRefreshEventNotEquals0 = false;
            viewModelEntranceSize = 0;
            viewModelOrderGetNull = false;
            viewModelCustomerPool = null;
            viewModelCustomerPoolGet = null;
            viewModelPhone400GetNull = false;
            viewModelCustomerPoolGetNull = false;
            viewModelCustomerPoolStatusGetNull = false;
        }
        String viewModelCustomerPoolStatusGetOpen;
        boolean viewModelCustomerPoolStatusOpenEquals1;
        boolean viewModelBannerSizeEquals0;
        boolean refreshingOrOrderPresent;
        // For example, a change to entrance alone (0x1) does not re-read order in the first phase,
        // yet the area chain needs it, so the refresh branch bits 0x20000000 and 0x2000000 pull it
        // in here.
        if ((dirtyFlags & 0x222200000L) != 0) {
            if ((dirtyFlags & 0x22000000L) != 0) {
                if (viewModel != null) {
                    viewModelOrder = viewModel.getOrder();
                }
                updateRegistration(1, viewModelOrder);
                if (viewModelOrder != null) {
                    viewModelOrderGet = viewModelOrder.get();
                }
                // At refresh value 0 the order sheet decides this result; any other value makes it
                // true a few lines down, whatever the sheet holds.
                refreshingOrOrderPresent = (dirtyFlags & 0x20000000L) != 0 && viewModelOrderGet != null;
                long orderNullFlags = dirtyFlags & 0x2000000L;
                if (orderNullFlags != 0) {
                    viewModelOrderGetNull = viewModelOrderGet == null;
                    if (orderNullFlags != 0) {
                        if (viewModelOrderGetNull) {
                            dirtyFlags |= 0x1000000000L;
                        } else {
                            dirtyFlags |= 0x800000000L;
                        }
                    }
                }
            } else {
                refreshingOrOrderPresent = false;
            }
            // The banner size matters only at refresh value 1, and a null list counts as size 0.
            if ((dirtyFlags & 0x200000L) != 0) {
                if (viewModel != null) {
                    viewModelBanner = viewModel.getBanner();
                }
                updateRegistration(6, viewModelBanner);
                viewModelBannerSizeEquals0 = (viewModelBanner != null ? viewModelBanner.size() : 0) == 0;
            } else {
                viewModelBannerSizeEquals0 = false;
            }
            // Open is compared as text: only the exact string "1" counts, and a null open value
            // does not match.
            if ((dirtyFlags & 0x200000000L) != 0) {
                if (viewModel != null) {
                    viewModelCustomerPoolStatus = viewModel.getCustomerPoolStatus();
                }
                updateRegistration(9, viewModelCustomerPoolStatus);
                if (viewModelCustomerPoolStatus != null) {
                    viewModelCustomerPoolStatusGet = viewModelCustomerPoolStatus.get();
                }
                if (viewModelCustomerPoolStatusGet != null) {
                    viewModelCustomerPoolStatusGetOpen = viewModelCustomerPoolStatusGet.getOpen();
                } else {
                    viewModelCustomerPoolStatusGetOpen = null;
                }
                viewModelCustomerPoolStatusOpenEquals1 = TextUtils.equals(viewModelCustomerPoolStatusGetOpen, "1");
            } else {
                viewModelCustomerPoolStatusOpenEquals1 = false;
                viewModelCustomerPoolStatusGetOpen = null;
            }
        } else {
            viewModelBannerSizeEquals0 = false;
            refreshingOrOrderPresent = false;
            viewModelCustomerPoolStatusOpenEquals1 = false;
            viewModelCustomerPoolStatusGetOpen = null;
        }
        // mboundView8 is hidden when the refresh value is not 1 or the banner list is empty; for
        // example, value 1 with three banners shows it.
        boolean mboundView8Gone = (dirtyFlags & 0x60c0L) != 0
                ? viewModelRefreshEventNotEquals1 ? true : viewModelBannerSizeEquals0 : false;
        long orderVisibilityFlags = dirtyFlags & 0x7183L;
        // The result is now "refresh value not 0, or order sheet present". It is recorded as
        // 0x100000 (true) or 0x80000 (false), and only the false case asks for the customer pool
        // next.
        if (orderVisibilityFlags != 0) {
            if (viewModelRefreshEventNotEquals0) {
                refreshingOrOrderPresent = true;
            }
            if (orderVisibilityFlags != 0) {
                if (refreshingOrOrderPresent) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            refreshingOrOrderPresent = false;
        }
        // The grab-customer-none include is hidden when the status is null or its open value is
        // "1"; for example, open "0" shows it.
        if ((dirtyFlags & 0x6200L) != 0) {
            if (viewModelCustomerPoolStatusGetNull) {
                viewModelCustomerPoolStatusOpenEquals1 = true;
            }
        } else {
            viewModelCustomerPoolStatusOpenEquals1 = false;
        }
        boolean refreshingOrOrderOrCustomerPoolPresent;
        // Runs when the previous result was false (0x80000) or when the order sheet was null at
        // refresh value 1 (0x1000000000), the two cases that need the pool sheet.
        if ((dirtyFlags & 0x1000080000L) != 0) {
            // With a null model this falls back to the field held from the first phase, which is
            // then null too.
            ObservableField<WorkDesk.Sheet> customerPoolField = viewModel != null ? viewModel.getCustomerPool() : viewModelCustomerPool;
            updateRegistration(8, customerPoolField);
            if (customerPoolField != null) {
                viewModelCustomerPoolGet = customerPoolField.get();
            }
            if ((dirtyFlags & 0x1000000000L) != 0) {
                viewModelCustomerPoolGetNull = viewModelCustomerPoolGet == null;
                if ((dirtyFlags & 0x6300L) != 0) {
                    if (viewModelCustomerPoolGetNull) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            }
            // True only when the earlier chain was false and the pool sheet is present.
            refreshingOrOrderOrCustomerPoolPresent = (dirtyFlags & 0x80000L) != 0 && viewModelCustomerPoolGet != null;
        } else {
            refreshingOrOrderOrCustomerPoolPresent = false;
        }
        long customerPoolVisibilityFlags = dirtyFlags & 0x7183L;
        // The result is now "refresh value not 0, order present, or pool present". It is recorded
        // as 0x40000 or 0x20000, and only 0x20000 reads phone400 next.
        if (customerPoolVisibilityFlags != 0) {
            if (refreshingOrOrderPresent) {
                refreshingOrOrderOrCustomerPoolPresent = true;
            }
            if (customerPoolVisibilityFlags != 0) {
                dirtyFlags |= refreshingOrOrderOrCustomerPoolPresent ? 0x40000L : 0x20000L;
            }
        } else {
            refreshingOrOrderOrCustomerPoolPresent = false;
        }
        // At refresh value 1, a null order and a null pool together set 0x10000000, which makes
        // phone400 be read and its null test count toward allSheetsNull.
        long orderNullFlags = dirtyFlags & 0x2000000L;
        boolean orderAndCustomerPoolNull;
        if (orderNullFlags != 0) {
            if (viewModelOrderGetNull) {
                orderAndCustomerPoolNull = viewModelCustomerPoolGetNull;
            } else {
                orderAndCustomerPoolNull = false;
            }
            if (orderNullFlags != 0) {
                dirtyFlags |= orderAndCustomerPoolNull ? 0x10000000L : 0x8000000L;
            }
        } else {
            orderAndCustomerPoolNull = false;
        }
        boolean viewModelCustomerPoolStatusOpenEquals0;
        // Open equals "0" is read only when the pool sheet is present. With a null status it
        // compares the earlier open text, which is null and does not match.
        if ((dirtyFlags & 0x800000L) != 0) {
            if (viewModel != null) {
                viewModelCustomerPoolStatus = viewModel.getCustomerPoolStatus();
            }
            updateRegistration(9, viewModelCustomerPoolStatus);
            if (viewModelCustomerPoolStatus != null) {
                viewModelCustomerPoolStatusGet = viewModelCustomerPoolStatus.get();
            }
            viewModelCustomerPoolStatusOpenEquals0 = TextUtils.equals(viewModelCustomerPoolStatusGet != null
                    ? viewModelCustomerPoolStatusGet.getOpen() : viewModelCustomerPoolStatusGetOpen, "0");
        } else {
            viewModelCustomerPoolStatusOpenEquals0 = false;
        }
        boolean anySheetPresentOrRefreshing;
        if ((dirtyFlags & 0x10020000L) != 0) {
            if (viewModel != null) {
                viewModelPhone400 = viewModel.getPhone400();
            }
            updateRegistration(12, viewModelPhone400);
            if (viewModelPhone400 != null) {
                viewModelPhone400Get = viewModelPhone400.get();
            }
            if ((dirtyFlags & 0x10000000L) != 0) {
                viewModelPhone400GetNull = viewModelPhone400Get == null;
            }
            // True only when every earlier source was absent at refresh value 0 (0x20000) and the
            // phone400 sheet is present.
            anySheetPresentOrRefreshing = (dirtyFlags & 0x20000L) != 0 && viewModelPhone400Get != null;
        } else {
            anySheetPresentOrRefreshing = false;
        }
        long phone400VisibilityFlags = dirtyFlags & 0x7183L;
        // The result is now "refresh value not 0, or any of order, pool or phone400 present".
        // False (0x2000000000) asks for the entrance size next.
        if (phone400VisibilityFlags != 0) {
            if (refreshingOrOrderOrCustomerPoolPresent) {
                anySheetPresentOrRefreshing = true;
            }
            if (phone400VisibilityFlags != 0) {
                dirtyFlags |= anySheetPresentOrRefreshing ? 0x4000000000L : 0x2000000000L;
            }
        } else {
            anySheetPresentOrRefreshing = false;
        }
        // itemHomeSecond is hidden when the pool sheet is null or its status open value is "0";
        // for example, a present sheet with open "1" shows it.
        if ((dirtyFlags & 0x6300L) != 0) {
            if (viewModelCustomerPoolGetNull) {
                viewModelCustomerPoolStatusOpenEquals0 = true;
            }
        } else {
            viewModelCustomerPoolStatusOpenEquals0 = false;
        }
        long allSheetsNullFlags = dirtyFlags & 0x2000000L;
        boolean allSheetsNull;
        // At refresh value 1, allSheetsNull holds when order, pool and phone400 are all null. True
        // (0x10000) makes the emptiness of the entrance list decide llFirst.
        if (allSheetsNullFlags != 0) {
            if (orderAndCustomerPoolNull) {
                allSheetsNull = viewModelPhone400GetNull;
            } else {
                allSheetsNull = false;
            }
            if (allSheetsNullFlags != 0) {
                dirtyFlags |= allSheetsNull ? 0x10000L : 0x8000L;
            }
        } else {
            allSheetsNull = false;
        }
        boolean llFirstGone;
        boolean viewModelEntranceSizeNotEquals0;
        // Entrance is re-read for either consumer: the llSecond check (0x2000000000) or the
        // llFirst check (0x10000).
        if ((dirtyFlags & 0x2000010000L) != 0) {
            if (viewModel != null) {
                viewModelEntrance = viewModel.getEntrance();
            }
            llFirstGone = false;
            updateRegistration(0, viewModelEntrance);
            if (viewModelEntrance != null) {
                viewModelEntranceSize = viewModelEntrance.size();
            }
            viewModelEntranceSizeNotEquals0 = (dirtyFlags & 0x2000000000L) != 0 && viewModelEntranceSize != 0;
            if ((dirtyFlags & 0x10000L) != 0) {
                viewModelEntranceSizeEquals0 = viewModelEntranceSize == 0;
            }
        } else {
            llFirstGone = false;
            viewModelEntranceSizeNotEquals0 = false;
        }
        boolean allSheetsNullAndEntranceEmpty = ((dirtyFlags & 0x2000000L) != 0 && allSheetsNull) ? viewModelEntranceSizeEquals0 : false;
        long areaVisibilityFlags = dirtyFlags & 0x7183L;
        // llSecond is hidden unless the refresh value is 0, every sheet is null and the entrance
        // list is empty; for example, value 0 with a non-null order hides it.
        boolean llSecondGone = areaVisibilityFlags != 0 ? anySheetPresentOrRefreshing ? true : viewModelEntranceSizeNotEquals0 : false;
        // llFirst is hidden when the refresh value is not 1, or when all three sheets are null and
        // the entrance list is empty; for example, value 1 with only phone400 present shows it.
        if (areaVisibilityFlags != 0) {
            llFirstGone = viewModelRefreshEventNotEquals1 ? true : allSheetsNullAndEntranceEmpty;
        }
        // Refresh-driven views: value 1 shows tvLeft and mboundView2, 3, 4 and 6 and hides the
        // no-network frame mboundView18. Value 0 hides that group and shows the frame, and any
        // other value hides both.
        if ((dirtyFlags & 0x6080L) != 0) {
                ViewBindingAdaptersKt.setGone(this.tvLeft, viewModelRefreshEventNotEquals1);
                ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(backgroundColor));
                ViewBindingAdaptersKt.setGone(this.mboundView18, viewModelRefreshEventNotEquals0);
                ViewBindingAdaptersKt.setGone(this.mboundView2, viewModelRefreshEventNotEquals1);
                ViewBindingAdaptersKt.setGone(this.mboundView3, viewModelRefreshEventNotEquals1);
                ViewBindingAdaptersKt.setGone(this.mboundView4, viewModelRefreshEventNotEquals1);
                ViewBindingAdaptersKt.setGone(this.mboundView6, viewModelRefreshEventNotEquals1);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRight, viewModelNoticeGet);
        }
        // The pager receives the banner item binding and list; a pass with a null model passes
        // null for both.
        if ((dirtyFlags & 0x6040L) != 0) {
                BindingViewPager2Adapters.setAdapter(this.viewPager, viewModelBannerItemBinding, viewModelBanner, null, null, null, null);
        }
        // Fixed labels and icons are written only on a full invalidate (0x4000), not when the view
        // model changes, since they depend on no variable.
        if ((dirtyFlags & 0x4000L) != 0) {
                this.itemHomeFirst.setTitle(("查看详情"));
                this.itemHomeFirst.setSubTitle(("未接来电"));
                this.itemHomeFirst.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ajlz_homepage_icon_call));
                this.itemHomeFirst.setValue(("400来电"));
                this.itemHomeFirst.setIncrementValue(("条"));
                this.itemHomeSecond.setTitle(("立即抢客"));
                this.itemHomeSecond.setSubTitle(("客户待抢"));
                this.itemHomeSecond.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ajlz_homepage_icon_customer));
                this.itemHomeSecond.setValue(("抢客池"));
                this.itemHomeSecond.setIncrementValue(("位"));
                this.itemHomeThird.setTitle(("查看详情"));
                this.itemHomeThird.setSubTitle(("业主待沟通"));
                this.itemHomeThird.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ajlz_homepage_icon_order));
                this.itemHomeThird.setValue(("业主订单"));
                this.itemHomeThird.setIncrementValue(("位"));
        }
        // itemHomeFirst shows the phone400 sheet and is hidden when that sheet is null.
        if ((dirtyFlags & 0x7000L) != 0) {
                ViewBindingAdaptersKt.setGone(this.itemHomeFirst.getRoot(), viewModelPhone400GetNull);
                this.itemHomeFirst.setSheet(viewModelPhone400Get);
        }
        // Each entrance key controls its views on its own: "phoneRecord" controls tvGrabCustomer
        // and mboundView13, "case" controls mboundView15 and tvFourth, and "shop" controls
        // tvSixth. An empty list hides mboundView11.
        if ((dirtyFlags & 0x6001L) != 0) {
                ViewBindingAdaptersKt.setGone(this.tvGrabCustomer, viewModelEntranceNotContainsPhoneRecord);
                ViewBindingAdaptersKt.setGone(this.mboundView11, viewModelEntranceSizeEquals0);
                ViewBindingAdaptersKt.setGone(this.mboundView13, viewModelEntranceNotContainsPhoneRecord);
                ViewBindingAdaptersKt.setGone(this.mboundView15, viewModelEntranceNotContainsCase);
                ViewBindingAdaptersKt.setGone(this.tvFourth, viewModelEntranceNotContainsCase);
                ViewBindingAdaptersKt.setGone(this.tvSixth, viewModelEntranceNotContainsShop);
        }
        if (areaVisibilityFlags != 0) {
                ViewBindingAdaptersKt.setGone(this.llFirst, llFirstGone);
                ViewBindingAdaptersKt.setGone(this.llSecond, llSecondGone);
        }
        if ((dirtyFlags & 0x6300L) != 0) {
                ViewBindingAdaptersKt.setGone(this.itemHomeSecond.getRoot(), viewModelCustomerPoolStatusOpenEquals0);
        }
        // The pool sheet is passed to itemHomeSecond only when the pool, the model or a full
        // invalidate changed (0x6100), while its visibility also follows status changes.
        if ((dirtyFlags & 0x6100L) != 0) {
                this.itemHomeSecond.setSheet(viewModelCustomerPoolGet);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
                ViewBindingAdaptersKt.setGone(this.itemHomeGrabCustomerNo.getRoot(), viewModelCustomerPoolStatusOpenEquals1);
        }
        if ((dirtyFlags & 0x60c0L) != 0) {
                ViewBindingAdaptersKt.setGone(this.mboundView8, mboundView8Gone);
        }
        // A null order sheet hides itemHomeThird, and the include still receives the null sheet.
        if ((dirtyFlags & 0x6002L) != 0) {
                ViewBindingAdaptersKt.setGone(this.itemHomeThird.getRoot(), viewModelOrderGetNull);
                this.itemHomeThird.setSheet(viewModelOrderGet);
        }
        // Includes run last, so the sheets, labels and visibility set above are already in place
        // when they bind.
        executeBindingsOn(itemHomeThird);
        executeBindingsOn(itemHomeGrabCustomerNo);
        executeBindingsOn(itemHomeSecond);
        executeBindingsOn(itemHomeFirst);
        executeBindingsOn(noNetwork);
    }
}
