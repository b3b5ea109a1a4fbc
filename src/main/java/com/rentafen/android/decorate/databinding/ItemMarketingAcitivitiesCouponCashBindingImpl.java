/*
 * Binds one cash coupon row. setCoupon and setViewModel write the public fields declared by the
 * superclass, set a dirty bit and request a rebind. executeBindings then fills five text views
 * from the Coupon and sets a check icon, filled or empty, by comparing the coupon's id with the id
 * held in the view model's selectedData. The selectedData field is observed through local field 0,
 * so changing the selection updates only the icon. Unlike the plain coupon row, every text is set
 * directly and no view's visibility is changed.
 */
package com.rentafen.android.decorate.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.Coupon;
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel;
import com.rentafen.android.decorate.ui.chat.coupon.CouponsViewModel;

public class ItemMarketingAcitivitiesCouponCashBindingImpl extends ItemMarketingAcitivitiesCouponCashBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Three views are located by id instead of by tag: the two backgrounds and the coupon
        // prefix, in slots 7, 8 and 9.
        sViewsWithIds.put(R.id.left_background, 7);
        sViewsWithIds.put(R.id.coupon_prefix, 8);
        sViewsWithIds.put(R.id.right_background, 9);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView checkImage;
    // Dirty bits: 0x1 selectedData, 0x2 coupon, 0x4 viewModel, 0x8 full rebind
    public long dirtyFlags = -1L;

    public ItemMarketingAcitivitiesCouponCashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 slots are tagged views 0 to 6 plus the three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ItemMarketingAcitivitiesCouponCashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8, the prefix found by id, goes third. The local field count 1 covers only
        // selectedData.
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (View) bindings[7]
                , (View) bindings[9]
                , (TextView) bindings[5]
        );
        // The prefix text is left out because mapBindings found it by id, not by a binding tag.
        this.typeNameText.setTag(null);
        this.nameText.setTag(null);
        this.dateRangeText.setTag(null);
        this.typeValueText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkImage = (ImageView) bindings[1];
        this.checkImage.setTag(null);
        this.shopNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single 0x8 is enough, because it matches both masks tested in executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only ids 7 and 29; false tells the caller the variable was not handled.
        if (7 == variableId) {
            setCoupon((Coupon) variable);
        } else if (29 == variableId) {
            setViewModel((CouponsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCoupon(@Nullable Coupon Coupon) {
        // Writes the public field, so getCoupon returns this value at once, even before the views
        // rebind.
        this.coupon = Coupon;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CouponsViewModel viewModel) {
        // The new model's selectedData is registered only on the next pass, via
        // updateRegistration.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeSelectedData((ObservableField<Coupon>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeSelectedData(ObservableField<Coupon> ViewModelSelectedData, int fieldId) {
        // Only a whole-object change (fieldId 0), as sent by ObservableField.set, marks the
        // selection dirty.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and zeroing the flags under the lock lets setters that run mid-pass schedule
        // another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String couponId = null;
        String couponName = null;
        boolean couponSelected = false;
        Drawable checkImageDrawable = null;
        String couponShopName = null;
        ObservableField<Coupon> viewModelSelectedData = null;
        Coupon viewModelSelectedDataGet = null;
        Coupon coupon = this.coupon;
        String couponStartDate = null;
        String couponStartDateJavaLangStringAndCouponEndDate = null;
        String couponTypeName = null;
        String couponTypeValue = null;
        String couponEndDate = null;
        MarketingActivitiesListViewModel viewModel = this.viewModel;

        // Any of the bits 0x1, 0x2, 0x4 or 0x8 enters the compute block.
        if ((dirtyFlags & 0xfL) != 0) {
            // The text values are rebuilt only for a coupon change or a full rebind. With a null
            // coupon, the date range text becomes "null", the separator, then "null".
            if ((dirtyFlags & 0xaL) != 0) {
                if (coupon != null) {
                    // read coupon.name
                    couponName = coupon.getName();
                    // read coupon.startDate
                    couponStartDate = coupon.getStartDate();
                    // read coupon.shopName
                    couponShopName = coupon.getShopName();
                    // read coupon.typeName
                    couponTypeName = coupon.getTypeName();
                    // read coupon.endDate
                    couponEndDate = coupon.getEndDate();
                    // read coupon.typeValue
                    couponTypeValue = coupon.getTypeValue();
                }


                // read couponStartDate + "至"
                couponStartDateJavaLangStringAndCouponEndDate = couponStartDate + "至";
                // read couponStartDate + "至" + couponEndDate
                couponStartDateJavaLangStringAndCouponEndDate = couponStartDateJavaLangStringAndCouponEndDate + couponEndDate;
            }


            // The id is needed for the selection check even when only selectedData or the view
            // model changed.
            if (coupon != null) {
                // read coupon.id
                couponId = coupon.getId();
            }
            if (viewModel != null) {
                // read viewModel.selectedData
                viewModelSelectedData = viewModel.getSelectedData();
            }
            // Points listener slot 0 at the current selectedData, or clears it when the view model
            // or field is null.
            updateRegistration(0, viewModelSelectedData);


            // The comparison below uses Objects.equals, which is true for two nulls, so no
            // selection together with a null coupon id shows the filled icon.
            if (viewModelSelectedData != null) {
                // read viewModel.selectedData.get()
                viewModelSelectedDataGet = viewModelSelectedData.get();
            }


                // read viewModel.selectedData.get().getId() == couponId
                couponSelected = java.util.Objects.equals(viewModelSelectedDataGet != null ? viewModelSelectedDataGet.getId() : null, couponId);
            // These branch bits exist only in the local copy, so they never remain pending.
            if((dirtyFlags & 0xfL) != 0) {
                if(couponSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read couponSelected ? comm_icon_checkcircle_fill : comm_icon_checkcircle_empty
                checkImageDrawable = AppCompatResources.getDrawable(this.checkImage.getContext(), couponSelected ? R.drawable.comm_icon_checkcircle_fill : R.drawable.comm_icon_checkcircle_empty);
        }
        // typeValue is shown as is, even when it is null or empty; no view is hidden here.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.typeNameText, couponTypeName);
            TextViewBindingAdapter.setText(this.nameText, couponName);
            TextViewBindingAdapter.setText(this.dateRangeText, couponStartDateJavaLangStringAndCouponEndDate);
            TextViewBindingAdapter.setText(this.typeValueText, couponTypeValue);
            TextViewBindingAdapter.setText(this.shopNameText, couponShopName);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The icon is refreshed for any dirty bit, including a selection-only change that
            // skipped the text.
            ImageBindings.loadDrawable(this.checkImage, checkImageDrawable, null, null, null, null);
        }
    }
}
