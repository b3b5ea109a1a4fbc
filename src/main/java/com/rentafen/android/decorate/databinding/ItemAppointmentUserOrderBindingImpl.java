/*
 * Fills the order row from Item.Content.getOrder(). setContent stores the content, sets dirty bit
 * 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings copies and clears the
 * flags under the lock, then reads the order fields once. It resolves the type through
 * OrderType.forId and OrderType.iconForId, and decides whether the description shows in its normal
 * slot or below the avatar. It then writes all texts, icon and visibility flags to the views
 * together. A null content or order leaves every string null and the type id at 0.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemAppointmentUserOrderBindingImpl extends ItemAppointmentUserOrderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first pass clears
     * it.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TextView mboundView7;

    public ItemAppointmentUserOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views are mapped; slot 7, the expire-time text, is kept here because the abstract
        // class has no field for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @SuppressWarnings("unchecked")
    public ItemAppointmentUserOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Each mapped view's tag is cleared once the lookup is done.
        this.label.setTag(null);
        this.city.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.desc.setTag(null);
        this.typeIcon.setTag(null);
        this.descBelowAvatar.setTag(null);
        this.typeName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 rather than OR-ing it; a pending 0x1 is covered because executeBindings
                // tests both through mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Only id 29 is handled; any other id returns false and the content is left unchanged.
        if (29 == variableId) {
            setContent((com.rentafen.android.decorate.ui.order.Item.Content) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable com.rentafen.android.decorate.ui.order.Item.Content Content) {
        this.mContent = Content;
        // Updated under the lock that executeBindings takes, so content set during a pass
        // schedules another pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and reset happen together, so the later steps see one consistent snapshot of
            // the flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contentOrderOrderDesc = null;
        int contentOrderOrderTypeIdForId = 0;
        java.lang.String contentOrderExpireTime = null;
        com.rentafen.android.decorate.common.http.response.Order contentOrder = null;
        com.rentafen.android.decorate.ui.order.OrderType contentOrderOrderTypeForId = null;
        java.lang.String contentOrderOrderTypeName = null;
        java.lang.String contentOrderLabelName = null;
        java.lang.String contentOrderCityName = null;
        com.rentafen.android.decorate.ui.order.Item.Content content = mContent;
        boolean descGone = false;
        boolean contentOrderExpireTimeIsEmpty = false;
        boolean descBelowAvatarGone = false;
        boolean contentOrderLabelNameIsEmpty = false;
        boolean descBelowAvatar = false;
        boolean descEmpty = false;
        int contentOrderOrderTypeId = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (content != null) {
                    // read content.order
                    contentOrder = content.getOrder();
                }


                // Each field is fetched once; with a null order every string stays null and
                // contentOrderOrderTypeId stays 0.
                if (contentOrder != null) {
                    // read content.order.orderDesc
                    contentOrderOrderDesc = contentOrder.getOrderDesc();
                    // read content.order.expireTime
                    contentOrderExpireTime = contentOrder.getExpireTime();
                    // read content.order.orderTypeName
                    contentOrderOrderTypeName = contentOrder.getOrderTypeName();
                    // read content.order.orderTypeId
                    contentOrderOrderTypeId = contentOrder.getOrderTypeId();
                    // read content.order.labelName
                    contentOrderLabelName = contentOrder.getLabelName();
                    // read content.order.cityName
                    contentOrderCityName = contentOrder.getCityName();
                }


                // read TextUtils.isEmpty(content.order.expireTime)
                contentOrderExpireTimeIsEmpty = android.text.TextUtils.isEmpty(contentOrderExpireTime);
                // read OrderType.forId(content.order.orderTypeId)
                contentOrderOrderTypeForId = com.rentafen.android.decorate.ui.order.OrderType.forId(contentOrderOrderTypeId);
                // read OrderType.iconForId(content.order.orderTypeId)
                contentOrderOrderTypeIdForId = com.rentafen.android.decorate.ui.order.OrderType.iconForId(contentOrderOrderTypeId);
                // read TextUtils.isEmpty(content.order.labelName)
                contentOrderLabelNameIsEmpty = android.text.TextUtils.isEmpty(contentOrderLabelName);

                // A null OrderType leaves descBelowAvatar false, so the description stays in its
                // normal slot.
                if (contentOrderOrderTypeForId != null) {
                    // read OrderType.forId(content.order.orderTypeId).descBelowAvatar
                    descBelowAvatar = contentOrderOrderTypeForId.getDescBelowAvatar();
                }
                // Bits 0x4 and 0x8 mark the branch taken on the local copy only; 0x4 means the
                // description stays in its normal slot.
                if((dirtyFlags & 0x3L) != 0) {
                    if(descBelowAvatar) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // the description below the avatar is hidden unless the order type asks for it
                descBelowAvatarGone = !descBelowAvatar;
        }
        // The emptiness of orderDesc matters only when it is shown in its normal slot, so it is
        // computed only under bit 0x4.
        if ((dirtyFlags & 0x4L) != 0) {

                // read TextUtils.isEmpty(content.order.orderDesc)
                descEmpty = android.text.TextUtils.isEmpty(contentOrderOrderDesc);
        }

        // The normal description is hidden when the type moves it below the avatar or when it is
        // empty. Example: descBelowAvatar false and orderDesc "" gives descGone true and
        // descBelowAvatarGone true, so neither copy shows.
        if ((dirtyFlags & 0x3L) != 0) {

                // read descBelowAvatar ? true : TextUtils.isEmpty(content.order.orderDesc)
                descGone = (descBelowAvatar) ? (true) : (descEmpty);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, contentOrderLabelName);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.label, contentOrderLabelNameIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.city, contentOrderCityName);
            // The slot-7 text shows expireTime, and its gone flag is true for a null or "" time.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, contentOrderExpireTime);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.mboundView7, contentOrderExpireTimeIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.desc, contentOrderOrderDesc);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.desc, descGone);
            // The drawable id comes from OrderType.iconForId, not from the order itself.
            com.rentafen.android.bindingadapters.ImageBindings.loadResource(this.typeIcon, contentOrderOrderTypeIdForId, null, null, null, null);
            // Both description views receive the same text; only their gone flags decide which one
            // is displayed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descBelowAvatar, contentOrderOrderDesc);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.descBelowAvatar, descBelowAvatarGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeName, contentOrderOrderTypeName);
        }
    }
}
