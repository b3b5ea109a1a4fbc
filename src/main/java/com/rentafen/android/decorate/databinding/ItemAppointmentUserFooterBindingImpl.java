/*
 * Binds an appointment-user footer row: executeBindings reads the AppointmentUser behind an
 * Item.Footer and turns it into texts and visibility for ten tagged views under a ConstraintLayout
 * root. setFooter and invalidateAll only record dirty bits in mDirtyFlags and request a rebind.
 * The views are written later in executeBindings, which takes and clears those bits under the
 * object's lock. The constructor must run mapBindings first, because the super call and every view
 * field come from the array it returns.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.AppointmentUser;
import com.rentafen.android.decorate.common.http.response.CallbackNum;
import com.rentafen.android.decorate.ui.order.Item;
import com.rentafen.android.decorate.ui.order.OrderKt;

public class ItemAppointmentUserFooterBindingImpl extends ItemAppointmentUserFooterBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression are looked up by id into slots 10 to 12
        // of the 13-slot bindings array; slots 0 to 9 are found through layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.decorate_info_label, 10);
        sViewsWithIds.put(R.id.callback_num_label, 11);
        sViewsWithIds.put(R.id.comment_label, 12);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppointmentUserFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 must be one more than the highest slot index used by the casts below, which is
        // 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ItemAppointmentUserFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts must follow the order of the parent constructor's view parameters, or views
        // land in the wrong fields. The 0 is the count of observable local fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[9]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[8]
            );
        // Each view that executeBindings writes, and the root, has its tag cleared once
        // mapBindings has finished locating it.
        this.footerText1.setTag(null);
        this.footerText2.setTag(null);
        this.footerText3.setTag(null);
        this.footerText5.setTag(null);
        this.footerText7.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.footerText9.setTag(null);
        this.footerText10.setTag(null);
        this.footerButton1.setTag(null);
        this.footerButton2.setTag(null);
        // setRootTag stores this binding on the root view, so a later lookup of the binding for
        // that view finds this instance.
        setRootTag(root);
        // Starts with the full-rebind bit, so the first executeBindings fills every view even
        // before any footer is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing drops a pending footer bit, which does no harm
                // because 0x2 alone passes every 0x3 check in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the same variable id that setFooter reports through notifyPropertyChanged. Any
        // other id returns false and changes nothing, and a non-Footer value with id 29 fails the
        // cast.
        if (29 == variableId) {
            setFooter((Item.Footer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFooter(@Nullable Item.Footer Footer) {
        // The field is written before the dirty bit, so the requested rebind reads the new footer;
        // a null footer is accepted and binds as empty data.
        this.mFooter = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count passed to super is 0,
        // so there is never a field change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and zeroing it under the lock means a setFooter that arrives
            // during binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int orderStatus = 0;
        java.lang.String orderTypeName = null;
        java.lang.String remark = null;
        java.lang.String callbackNum7 = null;
        java.lang.String callbackNum180 = null;
        java.lang.String decorateInfo = null;
        java.lang.String labelName = null;
        int userStatus = 0;
        int orderAllExpire = 0;
        boolean isOrderTypeEmpty = false;
        boolean isRemarkEmpty = false;
        boolean isDecorateInfoEmpty = false;
        boolean isLabelEmpty = false;
        boolean isUserStatusOne = false;
        boolean isOrderAllExpired = false;
        boolean isOrderNotAllExpired = false;
        java.lang.String callBackNumStr = null;
        java.lang.String orderStatusStr = null;
        java.lang.String orderTypeStatusText = null;
        java.lang.String remarkText = null;
        java.lang.String decorateInfoText = null;
        boolean hideOrderStatus = false;
        Item.Footer footer = mFooter;

        // Bit 0x1 (footer set) and bit 0x2 (full rebind) both cause every derived value to be
        // recomputed. With neither bit set, the locals keep their defaults and the view writes at
        // the end are skipped.
        if ((dirtyFlags & 0x3L) != 0) {
                AppointmentUser dataFooterData = null;
                if (footer != null) {
                    // read Footer.data
                    dataFooterData = footer.getData();
                }

                // With a null footer or null data, the strings stay null and the ints stay 0. The
                // label is then hidden, remark and decoration info fall back to the placeholder,
                // and orderAllExpire 0 makes isOrderNotAllExpired true.
                if (dataFooterData != null) {
                    // read Footer.data.orderTypeName
                    orderTypeName = dataFooterData.getOrderTypeName();
                    // read Footer.data.remark
                    remark = dataFooterData.getRemark();
                    // read Footer.data.callbackNum7
                    callbackNum7 = dataFooterData.getCallbackNum7();
                    // read Footer.data.decorationInfo
                    decorateInfo = dataFooterData.getDecorationInfo();
                    // read Footer.data.labelName
                    labelName = dataFooterData.getLabelName();
                    // read Footer.data.callbackNum180
                    callbackNum180 = dataFooterData.getCallbackNum180();
                    // read Footer.data.userStatus
                    userStatus = dataFooterData.getUserStatus();
                    // read Footer.data.orderAllExpire
                    orderAllExpire = dataFooterData.getOrderAllExpire();
                    // read Footer.data.orderStatus
                    orderStatus = dataFooterData.getOrderStatus();
                }

                isOrderTypeEmpty = TextUtils.isEmpty(orderTypeName);
                isRemarkEmpty = TextUtils.isEmpty(remark);
                isDecorateInfoEmpty = TextUtils.isEmpty(decorateInfo);
                isLabelEmpty = TextUtils.isEmpty(labelName);
                callBackNumStr = CallbackNum.INSTANCE.toString(callbackNum7, callbackNum180);
                isUserStatusOne = userStatus == 1;
                isOrderAllExpired = orderAllExpire == 1;
                // Both expiry flags come from one value: orderAllExpire 1 gives isOrderAllExpired
                // true and isOrderNotAllExpired false, and 0 or 2 gives the reverse.
                isOrderNotAllExpired = orderAllExpire != 1;
                orderStatusStr = OrderKt.getOrderStatusStr(orderStatus);

                // These high bits live only in the local copy and record which branch each
                // emptiness test took; 0x10 (order type present) is the one read again below.
                if((dirtyFlags & 0x3L) != 0) {
                    if(isOrderTypeEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(isRemarkEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(isDecorateInfoEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // Example: orderTypeName "A" with orderStatus 3 gives "A-" followed by
                // getOrderStatusStr(3). A null type gives a string starting with "null-", but in
                // that case the row is hidden.
                orderTypeStatusText = orderTypeName + "-" + orderStatusStr;
        }
        // the status is only checked when the order type is not empty
        boolean orderStatusIsZero = (dirtyFlags & 0x10L) != 0 && orderStatus == 0;
        // Example: type "A" with status 0 hides the order row, type "A" with status 2 shows it,
        // and an empty type hides it whatever the status.
        if ((dirtyFlags & 0x3L) != 0) {
            // An empty or null remark or decoration info is shown as the fixed placeholder string
            // instead of a blank.
            remarkText = isRemarkEmpty ? "暂无" : remark;
            decorateInfoText = isDecorateInfoEmpty ? "暂无" : decorateInfo;
            // the order row is hidden without an order type or with status 0
            hideOrderStatus = isOrderTypeEmpty ? true : orderStatusIsZero;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // footerText1 gets isOrderNotAllExpired and footerButton1 gets isOrderAllExpired, so
            // for any footer exactly one of the two is passed true.
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.footerText1, isOrderNotAllExpired);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText2, labelName);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.footerText2, isLabelEmpty);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText3, callBackNumStr);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText5, remarkText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText7, decorateInfoText);
                // footerText9 and footerText10 share one flag, so the order text and its companion
                // view are shown or hidden together.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText9, orderTypeStatusText);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.footerText9, hideOrderStatus);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.footerText10, hideOrderStatus);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.footerButton1, isOrderAllExpired);
            // footerButton2 receives true only when userStatus is exactly 1.
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.footerButton2, isUserStatusOne);
        }
    }
    // dirty flags: 0x1 footer changed, 0x2 rebind everything
    public long mDirtyFlags = 0xffffffffffffffffL;
}
