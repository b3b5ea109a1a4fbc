/*
 * Binds the to-be-communicated footer row from an Item.Footer. executeBindings shows the remark or
 * a placeholder, hides the remark pair when the remark is empty for a user with status 1 or when
 * all orders are expired, hides the expired view on full expiry, and sets the root's bottom
 * padding. setFooter and invalidateAll only set bits in mDirtyFlags and request a rebind;
 * executeBindings later snapshots and clears them under the lock. The padding depends only on the
 * full-rebind bit, so it is applied at construction and after invalidateAll but not after a footer
 * change alone.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.AppointmentUser;
import com.rentafen.android.decorate.ui.order.Item;

public class ItemAppointmentUserFooterToBeCommunicateBindingImpl extends ItemAppointmentUserFooterToBeCommunicateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 7 are located by id rather than by tag, and executeBindings writes none of
        // them; slots 1 to 3 are the tagged views it updates.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_label, 4);
        sViewsWithIds.put(R.id.order, 5);
        sViewsWithIds.put(R.id.all_expired, 6);
        sViewsWithIds.put(R.id.remark, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppointmentUserFooterToBeCommunicateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one more than the highest slot index used, which is 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ItemAppointmentUserFooterToBeCommunicateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor's parameters; slot 2 becomes
        // callbackNum, where the remark text is written.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[3]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[7]
            );
        this.callbackNum.setTag(null);
        this.commentLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.expired.setTag(null);
        setRootTag(root);
        // The first pass therefore carries bit 0x2 and also sets the padding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits rather than OR-ing is enough, because 0x2 passes every 0x3
                // check as well as the 0x2 padding check.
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
        // Only variable id 29, the id setFooter reports, is handled; other ids return false.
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
        // Stored before the dirty bit is set, so the requested rebind reads the new footer; null
        // binds like empty data.
        this.mFooter = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is ever watched.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits set by a setFooter during this pass land in the cleared field and trigger the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.String remarkStr = null;
        java.lang.String remark = null;
        AppointmentUser footerData = null;
        int orderAllExpire = 0;
        boolean isOrderAllExpired = false;
        boolean hideEmptyRemark = false;
        boolean hideRemark = false;
        Item.Footer footer = mFooter;
        boolean isRemarkEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (footer != null) {
                // read Footer.data
                footerData = footer.getData();
            }

            // With no footer or no data, remark stays null and orderAllExpire stays 0, and the
            // user status below reads as 0, so the placeholder shows and no view is hidden.
            if (footerData != null) {
                // read Footer.data.remark
                remark = footerData.getRemark();
                // read Footer.data.orderAllExpire
                orderAllExpire = footerData.getOrderAllExpire();
            }

            isRemarkEmpty = TextUtils.isEmpty(remark);
            isOrderAllExpired = orderAllExpire == 1;

                // 0x8 marks an empty remark and gates the user-status read below.
                if((dirtyFlags & 0x3L) != 0) {
                    if(isRemarkEmpty) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x40L;
                    }
                }
        }

        // the user status is only read when the remark is empty
        if ((dirtyFlags & 0x8L) != 0 && (footerData != null ? footerData.getUserStatus() : 0) == 1) {
            // Example: remark "" with userStatus 1 sets this flag, while remark "" with userStatus
            // 2 leaves it false.
            hideEmptyRemark = true;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            remarkStr = isRemarkEmpty ? "暂无" : remark;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A non-empty remark always clears the flag, so user status can hide the remark only
            // when the remark is empty.
            if (!isRemarkEmpty) {
                hideEmptyRemark = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(hideEmptyRemark) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        } else {
            // With no dirty bits the flag is forced to false, although nothing below is written in
            // that case.
            hideEmptyRemark = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: remark "ok" with orderAllExpire 1 gives true, remark "ok" with
            // orderAllExpire 0 gives false, and an empty remark with status 1 gives true whatever
            // the expiry.
            hideRemark = hideEmptyRemark ? true : isOrderAllExpired;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.callbackNum, remarkStr);
            ViewBindingAdaptersKt.setGone(this.callbackNum, hideRemark);
            // callbackNum and commentLabel share hideRemark, so the remark and its label appear or
            // disappear together.
            ViewBindingAdaptersKt.setGone(this.commentLabel, hideRemark);
            ViewBindingAdaptersKt.setGone(this.expired, isOrderAllExpired);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            View root = this.mboundView0;
            // getDimension returns pixels already scaled for the device density.
            ViewBindingAdapter.setPaddingBottom(root, root.getResources().getDimension(R.dimen.dp_10));
        }
    }
    // dirty flags: 0x1 footer changed, 0x2 rebind everything
    public long mDirtyFlags = 0xffffffffffffffffL;
}
