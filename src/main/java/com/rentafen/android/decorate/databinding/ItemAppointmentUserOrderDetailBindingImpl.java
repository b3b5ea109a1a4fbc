package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;

public class ItemAppointmentUserOrderDetailBindingImpl extends ItemAppointmentUserOrderDetailBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an ID but no binding expression. The value is their slot in the bindings
        // array, after the bound views in slots 0 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.expand_collapse, 14);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.divider, 15);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppointmentUserOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, covering slots 0 to 15, the highest slot
        // registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ItemAppointmentUserOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.rentafen.android.decorate.common.widget.ExpandableTextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags data binding leaves on bound views. setRootTag then attaches this
        // binding to the root so it can be looked up from the view.
        this.titleText.setTag(null);
        this.descText.setTag(null);
        this.firstLine.setTag(null);
        this.thirdLine.setTag(null);
        this.fourthLine.setTag(null);
        // The root is slot 0 and is assigned here rather than passed to the base constructor.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.fifthLine.setTag(null);
        this.icon.setTag(null);
        this.sixthLine.setTag(null);
        this.seventhLine.setTag(null);
        this.eighthLine.setTag(null);
        this.ninthLine.setTag(null);
        this.tenthLine.setTag(null);
        this.eleventhLine.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view, even before an Order is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means "invalidate all" and bit 0x1 means the order changed. Every block
                // tests the mask 0x3, so either bit rebinds all views. This replaces the all-ones
                // initial value instead of adding to it.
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
        // 29 is the only variable id this binding accepts. Any other id returns false so the
        // caller knows nothing was set.
        if (29 == variableId) {
            setOrder((com.rentafen.android.decorate.common.http.response.Order) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrder(@Nullable com.rentafen.android.decorate.common.http.response.Order newValue) {
        // The field is written before the flag, so a pass that sees the flag reads the new value.
        this.mOrder = newValue;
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
        // Flags are copied and cleared under the lock. A change arriving during this pass then
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderOrderId = null;
        java.lang.String orderOrderTypeName = null;
        com.rentafen.android.decorate.ui.order.OrderType orderOrderTypeForId = null;
        com.rentafen.android.decorate.common.http.response.Order order = mOrder;
        java.lang.String orderRemark = null;
        int orderOrderStatus = 0;
        java.lang.String orderTime = null;
        java.lang.String stringRemark = null;
        java.lang.String orderOrderTypeDesc = null;
        java.lang.String shopName = null;
        java.lang.String idStringOrderId2 = null;
        int iconForIdOrderOrderTypeId = 0;
        android.graphics.drawable.Drawable orderOrderStatusBgDrawable = null;
        int orderOrderStatusTextColor = 0;
        boolean orderOrderTypeDescBelowAvatar = false;
        boolean orderNotDescBelowAvatar = false;
        java.lang.String orderLabelName = null;
        java.lang.String orderOrderStatusString = null;
        boolean idStringOrderIdEmpty = false;
        java.lang.String orderExpireTime = null;
        boolean orderOrderTypeId6 = false;
        int orderOrderTypeId = 0;
        boolean idStringLabelName = false;
        boolean orderRemarkIsEmpty = false;
        boolean orderExpireTimeIsEmpty = false;
        boolean orderDescIsEmpty = false;
        boolean fifthLineGone = false;
        boolean seventhLineGone = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null order every value keeps its default: null strings, type id 0 and
                // status 0.
                if (order != null) {
                    // read order.orderId
                    orderOrderId = order.getOrderId();
                    // read order.orderTypeId
                    orderOrderTypeId = order.getOrderTypeId();
                    // read order.orderTypeName
                    orderOrderTypeName = order.getOrderTypeName();
                    // read order.orderTime
                    orderTime = order.getOrderTime();
                    // read order.expireTime
                    orderExpireTime = order.getExpireTime();
                    // read order.orderRemark
                    orderRemark = order.getOrderRemark();
                    // read order.shopName
                    shopName = order.getShopName();
                    // read order.labelName
                    orderLabelName = order.getLabelName();
                    // read order.orderStatus
                    orderOrderStatus = order.getOrderStatus();
                    // read order.orderDesc
                    orderOrderTypeDesc = order.getOrderDesc();
                }


            // Concatenation turns a null id into the text "null". The view is hidden in that case
            // because isEmpty(null) is true. For example, id "123" is shown as the prefix followed
            // by 123.
            stringRemark = ("订单ID: ") + (orderOrderId);
            idStringOrderIdEmpty = android.text.TextUtils.isEmpty(orderOrderId);
                orderOrderTypeForId = com.rentafen.android.decorate.ui.order.OrderType.forId(orderOrderTypeId);
                iconForIdOrderOrderTypeId = com.rentafen.android.decorate.ui.order.OrderType.iconForId(orderOrderTypeId);
                // The shop name line is hidden only when the type id equals 6.
                orderOrderTypeId6 = (orderOrderTypeId) == (6);
                orderExpireTimeIsEmpty = android.text.TextUtils.isEmpty(orderExpireTime);
                // Ten spaces are put before the remark. A null remark yields the spaces followed
                // by "null", but the view is then gone.
                idStringOrderId2 = ("          ") + (orderRemark);
                orderRemarkIsEmpty = android.text.TextUtils.isEmpty(orderRemark);
                idStringLabelName = android.text.TextUtils.isEmpty(orderLabelName);
                orderOrderStatusTextColor = com.rentafen.android.decorate.ui.order.OrderKt.getOrderStatusTextColor(orderOrderStatus);
                orderOrderStatusBgDrawable = com.rentafen.android.decorate.ui.order.OrderKt.getOrderStatusBackground(orderOrderStatus);
                orderOrderStatusString = com.rentafen.android.decorate.ui.order.OrderKt.getOrderStatusStr(orderOrderStatus);
            // When forId gives null, the description is treated as not below the avatar.
            if(orderOrderTypeForId != null) {
                orderOrderTypeDescBelowAvatar = orderOrderTypeForId.getDescBelowAvatar();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (orderOrderTypeDescBelowAvatar) {
                    // Bits 0x4/0x8 and 0x10/0x20 live only in this local copy and record which
                    // branch each conditional below takes. They are never written back to
                    // mDirtyFlags.
                    dirtyFlags |= 0x8L;
                }
                    else {
                    dirtyFlags |= 0x4L;
                }
            }
            orderNotDescBelowAvatar = !orderOrderTypeDescBelowAvatar;
            if ((dirtyFlags & 0x3L) != 0) {
                if (orderNotDescBelowAvatar) {
                    dirtyFlags |= 0x20L;
                }
                    else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        // 0x14 is 0x4 | 0x10. The two booleans are each other's negation, so one of these bits is
        // always set during a rebind and the emptiness check always runs. Below the avatar sets
        // 0x8 and 0x10; otherwise 0x4 and 0x20 are set.
        if ((dirtyFlags & 0x14L) != 0) {
                orderDescIsEmpty = android.text.TextUtils.isEmpty(orderOrderTypeDesc);
        }
        // the description is shown either beside or below the avatar, never in both places
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: below the avatar with a non-empty description, the fifth line is hidden and
            // the seventh is shown. An empty description hides both.
            fifthLineGone = orderOrderTypeDescBelowAvatar ? true : orderDescIsEmpty;
            seventhLineGone = orderNotDescBelowAvatar ? true : orderDescIsEmpty;
        }

        if (((dirtyFlags & 0x3L) != 0)) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, orderLabelName);
                ViewBindingAdaptersKt.setGone(this.titleText, idStringLabelName);
                this.descText.setText(idStringOrderId2);
                ViewBindingAdaptersKt.setGone(this.descText, orderRemarkIsEmpty);
                ViewBindingAdaptersKt.setGone(this.firstLine, orderRemarkIsEmpty);
                ViewBindingAdaptersKt.setGone(this.thirdLine, orderRemarkIsEmpty);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthLine, orderExpireTime);
                ViewBindingAdaptersKt.setGone(this.fourthLine, orderExpireTimeIsEmpty);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fifthLine, orderOrderTypeDesc);
                ViewBindingAdaptersKt.setGone(this.fifthLine, fifthLineGone);
            // The icon resource comes from the order type id, and the four trailing arguments are
            // left null.
            ImageBindings.loadResource(this.icon, iconForIdOrderOrderTypeId, null, null, null, null);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sixthLine, stringRemark);
                ViewBindingAdaptersKt.setGone(this.sixthLine, idStringOrderIdEmpty);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seventhLine, orderOrderTypeDesc);
                ViewBindingAdaptersKt.setGone(this.seventhLine, seventhLineGone);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eighthLine, orderOrderTypeName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ninthLine, shopName);
                ViewBindingAdaptersKt.setGone(this.ninthLine, orderOrderTypeId6);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tenthLine, orderOrderStatusBgDrawable);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tenthLine, orderOrderStatusString);
                this.tenthLine.setTextColor(orderOrderStatusTextColor);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eleventhLine, orderTime);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
