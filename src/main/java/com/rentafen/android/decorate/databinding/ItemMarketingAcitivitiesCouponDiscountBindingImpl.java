/*
 * Binds one coupon row: it copies a Coupon's name, shop, type name, type value and a joined date
 * range into text views, and shows a filled or empty check circle depending on whether the
 * coupon's id matches the id held in the view model's selected-data observable. Setters and the
 * observable callback only set bits in mDirtyFlags and request a rebind; executeBindings later
 * reads and clears those bits and refreshes just the views they cover. Bit 0x1 marks a selection
 * change, 0x2 a new coupon, 0x4 a new view model and 0x8 a full refresh, so text views update only
 * for 0x2 or 0x8 while the check icon updates for any bit.
 */
package com.rentafen.android.decorate.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.Coupon;
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel;

public class ItemMarketingAcitivitiesCouponDiscountBindingImpl extends ItemMarketingAcitivitiesCouponDiscountBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Views with no binding expression are located by id and placed in fixed slots 7 to 9 of the
     * bindings array, after the tagged views in slots 0 to 6.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.left_background, 7);
        sViewsWithIds.put(R.id.coupon_suffix, 8);
        sViewsWithIds.put(R.id.right_background, 9);
    }
    /**
     * Starts with every bit set so nothing reads as clean before the constructor's invalidateAll
     * narrows it to the full-refresh bit 0x8.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView checkIcon;

    public ItemMarketingAcitivitiesCouponDiscountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's 10 views into an array indexed by slot, which the other
        // constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludedLayouts, sViewsWithIds));
    }
    public ItemMarketingAcitivitiesCouponDiscountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, index 0, for the selected data; each array
        // index here must match the slot the layout assigned to that view.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing each tag drops the marker used to locate the view, leaving the tag free for
        // other code.
        this.typeNameText.setTag(null);
        this.nameText.setTag(null);
        this.dateRangeText.setTag(null);
        this.typeValueText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkIcon = (android.widget.ImageView) bindings[1];
        this.checkIcon.setTag(null);
        this.shopNameText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so every view is filled even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, since 0x8 alone makes executeBindings
                // refresh every view.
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
        // Ids that match no variable of this layout leave variableSet false, so the caller knows
        // the value was ignored.
        if (7 == variableId) {
            setCoupon((com.rentafen.android.decorate.common.http.response.Coupon) variable);
        }
        else if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.coupon.CouponsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCoupon(@Nullable com.rentafen.android.decorate.common.http.response.Coupon Coupon) {
        // Only marks bit 0x2 and schedules a rebind; several calls before the next pass coalesce
        // into one executeBindings run.
        this.mCoupon = Coupon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.coupon.CouponsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 alone refreshes only the selection check, not the texts, which need 0x2 or
            // 0x8.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the selected-data observable registered in executeBindings; no other
        // slot exists, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onSelectedDataChange((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Coupon>) object, fieldId);
        }
        return false;
    }
    public final boolean onSelectedDataChange(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Coupon> ViewModelSelectedData, int fieldId) {
        // Only field id 0, which an ObservableField reports when its value is set, marks bit 0x1;
        // returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Coupon coupon = mCoupon;
        MarketingActivitiesListViewModel viewModel = mViewModel;
        long checkFlags = dirtyFlags & 0xfL;
        String couponName;
        String shopName;
        String dateRange;
        Drawable checkDrawable;
        String typeName;
        String typeValue;
        if (checkFlags != 0) {
            // Coupon fields are read only for a new coupon or full refresh; a selection-only
            // change gives 0x1 & 0xa = 0 and skips them.
            if ((dirtyFlags & 0xaL) != 0) {
                String startDate;
                String endDate;
                if (coupon != null) {
                    couponName = coupon.getName();
                    startDate = coupon.getStartDate();
                    shopName = coupon.getShopName();
                    typeName = coupon.getTypeName();
                    endDate = coupon.getEndDate();
                    typeValue = coupon.getTypeValue();
                } else {
                    couponName = null;
                    startDate = null;
                    endDate = null;
                    shopName = null;
                    typeName = null;
                    typeValue = null;
                }
                // start and end date joined into one range text
                String startDatePrefix = startDate + "\u81f3";
                dateRange = startDatePrefix + endDate;
            } else {
                dateRange = null;
                couponName = null;
                shopName = null;
                typeName = null;
                typeValue = null;
            }
            String couponId = coupon != null ? coupon.getId() : null;
            ObservableField selectedData;
            if (viewModel != null) {
                selectedData = viewModel.getSelectedData();
            } else {
                selectedData = null;
            }
            boolean isSelected = false;
            // Watches the current selected-data observable in slot 0, replacing whatever was
            // watched there; with a null view model the slot is cleared.
            updateRegistration(0, selectedData);
            Coupon selectedCoupon;
            if (selectedData != null) {
                selectedCoupon = (Coupon) selectedData.get();
            } else {
                selectedCoupon = null;
            }
            // TextUtils.equals treats two null ids as equal, so a coupon with no id reads as
            // selected when nothing is selected.
            if (TextUtils.equals(selectedCoupon != null ? selectedCoupon.getId() : null, couponId)) {
                isSelected = true;
            }
            if (checkFlags != 0) {
                dirtyFlags |= isSelected ? 0x20L : 0x10L;
            }
            checkDrawable = AppCompatResources.getDrawable(this.checkIcon.getContext(),
                    isSelected ? R.drawable.comm_icon_checkcircle_fill : R.drawable.comm_icon_checkcircle_empty);
        } else {
            typeValue = null;
            dateRange = null;
            couponName = null;
            typeName = null;
            shopName = null;
            checkDrawable = null;
        }
        // Texts are pushed only under 0x2 or 0x8, so the null placeholders from the other branches
        // never reach the views on a selection-only pass.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.typeNameText, typeName);
            TextViewBindingAdapter.setText(this.nameText, couponName);
            TextViewBindingAdapter.setText(this.dateRangeText, dateRange);
            TextViewBindingAdapter.setText(this.typeValueText, typeValue);
            TextViewBindingAdapter.setText(this.shopNameText, shopName);
        }
        // Any of the four bits reloads the check icon, since coupon, view model and selection all
        // feed the match.
        if ((dirtyFlags & 0xfL) != 0) {
            ImageBindings.loadDrawable(this.checkIcon, checkDrawable, null, null, null, null);
        }
    }
}
