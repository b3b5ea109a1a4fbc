/*
 * Binds a header row from an Item.Header. executeBindings loads the user image as a circle-cropped
 * picture with a default placeholder, writes the intent name, the user name and the header's order
 * count text, and colours the count by user status. setHeader and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. The views are written later, when executeBindings snapshots
 * and clears those bits under the lock.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.AppointmentUser;
import com.rentafen.android.decorate.ui.order.Item;
import com.bumptech.glide.request.RequestOptions;

public class ItemAppointmentUserHeaderBindingImpl extends ItemAppointmentUserHeaderBinding {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; the four bound views and the root are all located through layout
     * tags.
     */
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppointmentUserHeaderBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Five slots hold the root in slot 0 and the four bound views in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemAppointmentUserHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.statusImage.setTag(null);
        this.intenName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.orderCount.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass writes every view even when no header has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 29, the id setHeader reports, is handled; a non-Header value with that
        // id fails the cast.
        if (29 == variableId) {
            setHeader((Item.Header) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@androidx.annotation.Nullable Item.Header Header) {
        // Written before the dirty bit is set, so the requested rebind reads it; a null header
        // binds as empty data.
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is watched, because the local field count passed to super is 0.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setHeader during this pass sets bits for the
            // next one.
            mDirtyFlags = 0;
        }
        java.lang.String userIntentName = null;
        boolean userStatusIsTwo = false;
        AppointmentUser data = null;
        int userStatus = 0;
        java.lang.String orderCountStr = null;
        java.lang.String userName = null;
        java.lang.String userImage = null;
        int orderCountColor = 0;
        Item.Header Header = mHeader;

        // Both the header-set bit 0x1 and the full-rebind bit 0x2 recompute everything; with
        // neither bit set, no view is written.
        if ((dirtyFlags & 0x3L) != 0) {

                // orderCountStr comes from the header itself, not from its data, so it is read
                // whenever the header is non-null, even if data is null.
                if (Header != null) {
                    // read Header.data
                    data = Header.getData();
                    // read Header.orderCountStr()
                    orderCountStr = Header.orderCountStr();
                }

                // Null data leaves the texts and the image url null and userStatus 0, which
                // selects the second colour.
                if (data != null) {
                    // read data.userStatus
                    userStatus = data.getUserStatus();
                    // read data.userIntentName
                    userIntentName = data.getUserIntentName();
                    // read data.userName
                    userName = data.getUserName();
                    // read data.userImage
                    userImage = data.getUserImage();
                }

                    // read userStatus == 2
                    userStatusIsTwo = userStatus == 2;
                if((dirtyFlags & 0x3L) != 0) {
                    if(userStatusIsTwo) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // ARGB colors for the order count text
                    orderCountColor = userStatusIsTwo ? -6841442 : -16052462;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The placeholder drawable is resolved through AppCompatResources on each bind, and
            // RequestOptions.circleCropTransform crops the loaded image to a circle.
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.statusImage, userImage, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.statusImage.getContext(), R.drawable.wl_person_moren), null, null, RequestOptions.circleCropTransform());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.intenName, userIntentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderCount, orderCountStr);
            // Example: userStatus 2 gives the first colour value, and any other status, including
            // 0 from missing data, gives the second.
            this.orderCount.setTextColor(orderCountColor);
        }
    }
    // dirty flags: 0x1 header changed, 0x2 rebind everything
    public long mDirtyFlags = 0xffffffffffffffffL;
}
