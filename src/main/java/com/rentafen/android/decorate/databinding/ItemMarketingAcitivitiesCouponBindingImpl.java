/*
 * Binds one coupon row. It fills five text views from a Coupon, and it switches a check icon
 * between a filled and an empty drawable depending on whether the coupon's id matches the coupon
 * held in the view model's selectedData. Setters and the observable callback only OR bits into
 * dirtyFlags and ask for a rebind. executeBindings later reads and clears those bits under the
 * object's lock and refreshes only the views whose inputs changed. selectedData is re-registered
 * on every pass, so a new view model or a new selected coupon updates the icon without touching
 * the text.
 */
package com.rentafen.android.decorate.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.Coupon;
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel;
import com.rentafen.android.decorate.ui.chat.coupon.CouponsViewModel;

public class ItemMarketingAcitivitiesCouponBindingImpl extends ItemMarketingAcitivitiesCouponBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots here (7 and 8), so
        // mapBindings can find them by id; sIncludes is null because nothing is included.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_background, 7);
        sViewsWithIds.put(R.id.right_background, 8);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView checkImage;
    // Dirty bits: 0x1 selectedData, 0x2 coupon, 0x4 viewModel, 0x8 full rebind
    public long dirtyFlags = -1L;

    public ItemMarketingAcitivitiesCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 9-slot array: tagged views in slots 0 to 6, and
        // the two background views in slots 7 and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public ItemMarketingAcitivitiesCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observables this binding listens to, which is only selectedData
        // at local field 0. The slots must be passed in the superclass constructor's parameter
        // order.
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (View) bindings[7]
                , (View) bindings[8]
                , (TextView) bindings[5]
        );
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkImage = (ImageView) bindings[1];
        this.checkImage.setTag(null);
        this.fifthText.setTag(null);
        // Storing this binding on the root lets a later bind of the same view find it again.
        setRootTag(root);
        // Marks everything dirty, so the first binding pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because 0x8 matches every mask
            // executeBindings tests.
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
        // 7 and 29 are the only ids this binding accepts. Any other id returns false, so the
        // caller knows the variable was not taken.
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
        // The coupon is stored before bit 0x2 is set. The lock only guards dirtyFlags, and the
        // actual rebind happens later on the scheduled pass.
        this.mCoupon = Coupon;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CouponsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, registered to selectedData in executeBindings. Changes from
        // any other id are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeSelectedData((ObservableField<Coupon>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeSelectedData(ObservableField<Coupon> ViewModelSelectedData, int fieldId) {
        // A fieldId of 0 means the whole ObservableField changed, which is what
        // ObservableField.set reports. Returning true makes the base class schedule a rebind.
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
        // Copying and clearing the flags under the lock means a setter called during this pass
        // marks work for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String couponTypeValue = null;
        String couponStartDate = null;
        String couponId = null;
        Coupon coupon = this.mCoupon;
        Drawable checkImageDrawable = null;
        String couponEndDate = null;
        boolean couponTypeValueEmpty = false;
        String couponStartDateJavaLangStringAnd = null;
        boolean couponSelected = false;
        MarketingActivitiesListViewModel viewModel = this.mViewModel;
        String couponStartDateJavaLangStringAndCouponEndDate = null;
        ObservableField<Coupon> viewModelSelectedData = null;
        Coupon viewModelSelectedDataGet = null;
        String couponName = null;
        String couponTypeName = null;
        String couponShopName = null;

        // 0xf matches any of the four input bits.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xa is coupon (0x2) or full rebind (0x8). The text depends only on the coupon, so a
            // selection change alone (0x1) skips it.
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
                couponStartDateJavaLangStringAnd = couponStartDate + "至";
                // read TextUtils.isEmpty(couponTypeValue)
                couponTypeValueEmpty = TextUtils.isEmpty(couponTypeValue);
                // read couponStartDate + "至" + couponEndDate
                couponStartDateJavaLangStringAndCouponEndDate = couponStartDateJavaLangStringAnd + couponEndDate;
            }


            // The id is read for any dirty bit, because the selection check needs it even when
            // only selectedData changed.
            if (coupon != null) {
                // read coupon.id
                couponId = coupon.getId();
            }
            if (viewModel != null) {
                // read viewModel.selectedData
                viewModelSelectedData = viewModel.getSelectedData();
            }
            // Moves the listener for slot 0 to the current selectedData, or drops it when null.
            // The old view model's field then stops triggering rebinds.
            updateRegistration(0, viewModelSelectedData);


            // The ids are compared with TextUtils.equals, which treats two nulls as equal. Ids
            // "12" and "12" give a filled icon, "12" and "13" give an empty one, and no selection
            // against a coupon whose id is null also gives a filled one.
            if (viewModelSelectedData != null) {
                // read viewModel.selectedData.get()
                viewModelSelectedDataGet = viewModelSelectedData.get();
            }


                // read viewModel.selectedData.get().getId() == couponId
                couponSelected = TextUtils.equals((viewModelSelectedDataGet != null ? viewModelSelectedDataGet.getId() : null), couponId);
            // These bits are set only on the local copy, so nothing stays pending after this pass.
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
        // The date text is start date, then the literal separator, then end date. With a null
        // coupon, Java concatenation puts the text "null" on both sides.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.firstText, couponTypeValue);
            // couponTypeValueEmpty is true for a null or "" typeValue and is passed to setGone for
            // the same view that just received that value.
            ViewBindingAdaptersKt.setGone(this.firstText, couponTypeValueEmpty);
            TextViewBindingAdapter.setText(this.secondText, couponName);
            TextViewBindingAdapter.setText(this.thirdText, couponStartDateJavaLangStringAndCouponEndDate);
            TextViewBindingAdapter.setText(this.fourthText, couponTypeName);
            TextViewBindingAdapter.setText(this.fifthText, couponShopName);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Runs for any dirty bit. The drawable was picked from the fill or empty resource
            // through AppCompatResources, which also loads vector drawables on older platforms.
            ImageBindings.loadDrawable(this.checkImage, checkImageDrawable, null, null, null, null);
        }
    }
}
