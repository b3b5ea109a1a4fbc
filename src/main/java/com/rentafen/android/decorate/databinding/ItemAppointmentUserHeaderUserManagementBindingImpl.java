/*
 * Fills the header row from Item.Header.getData(), an AppointmentUser. setHeader stores the
 * header, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead.
 * executeBindings later copies and clears the flags under the lock, reads every field once, and
 * works out texts and visibilities from empty or zero values. It then pushes all of them to the
 * views together. Any null along header to data leaves every text null and every empty-check true.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.bumptech.glide.request.RequestOptions;

public class ItemAppointmentUserHeaderUserManagementBindingImpl extends ItemAppointmentUserHeaderUserManagementBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set so hasPendingBindings is true before the first pass; the
     * constructor replaces it with 0x2 through invalidateAll.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final View mboundView2;

    public ItemAppointmentUserHeaderUserManagementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks up 8 views; slots 0 to 7 are then cast in the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @SuppressWarnings("unchecked")
    public ItemAppointmentUserHeaderUserManagementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Each mapped view's tag is cleared once the lookup no longer needs it.
        this.avatar.setTag(null);
        this.subIntentName.setTag(null);
        this.intentName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.userName.setTag(null);
        this.newOrderBadge.setTag(null);
        this.updateTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame shows the header state even if setHeader is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: any pending 0x1 bit is absorbed, since the 0x3 mask
                // in executeBindings treats both bits the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 29 is accepted; any other id returns false and the header is left as it was.
        if (29 == variableId) {
            setHeader((com.rentafen.android.decorate.ui.order.Item.Header) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable com.rentafen.android.decorate.ui.order.Item.Header Header) {
        this.mHeader = Header;
        synchronized(this) {
            // The flag is set under the same lock executeBindings uses, so a header set during a
            // pass is not lost: the pass has already zeroed the field and this bit schedules
            // another one.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners before the rebind is queued, so observers see the change
        // even if binding is deferred.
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
            // The flags are copied and zeroed in one locked step; the rest of the method works on
            // the local copy only.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerSubIntentName = null;
        int newOrderBadgeVISIBLEViewINVISIBLE = 0;
        java.lang.String headerUpdateTime = null;
        java.lang.String headerUserImage = null;
        java.lang.String headerUserIntentName = null;
        java.lang.String headerRemarkName = null;
        java.lang.String headerUserName = null;
        boolean headerDataUpdateTimeIsEmpty = false;
        boolean headerDataOrderNewNumGt0 = false;
        int updateTimeVISIBLEViewGONE = 0;
        com.rentafen.android.decorate.common.http.response.AppointmentUser headerData = null;
        android.graphics.drawable.Drawable avatarAndroidDrawableWlPersonMoren = null;
        boolean headerDataUserSubIntentNameIsEmpty = false;
        int dividerVISIBLEViewGONE = 0;
        boolean headerDataRemarkNameIsEmpty = false;
        int headerDataOrderNewNum = 0;

        com.rentafen.android.decorate.ui.order.Item.Header header = mHeader;

        // Mask 0x3 is true for both a new header and a full invalidation, so all values below are
        // recomputed in either case.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null header, headerData stays null and every string below remains null.
                if (header != null) {
                    // read header.data
                    headerData = header.getData();
                }


                // All six fields are read once here and reused, so each getter runs at most once
                // per pass.
                if (headerData != null) {
                    // read header.data.updateTime
                    headerUpdateTime = headerData.getUpdateTime();
                    // read header.data.userIntentName
                    headerUserIntentName = headerData.getUserIntentName();
                    // read header.data.remarkName
                    headerRemarkName = headerData.getRemarkName();
                    // read header.data.userImage
                    headerUserImage = headerData.getUserImage();
                    // read header.data.orderNewNum
                    headerDataOrderNewNum = headerData.getOrderNewNum();
                    // read header.data.userSubIntentName
                    headerSubIntentName = headerData.getUserSubIntentName();
                }


                // read TextUtils.isEmpty(header.data.updateTime)
                headerDataUpdateTimeIsEmpty = android.text.TextUtils.isEmpty(headerUpdateTime);
                // read TextUtils.isEmpty(header.data.remarkName)
                headerDataRemarkNameIsEmpty = android.text.TextUtils.isEmpty(headerRemarkName);
                // read header.data.orderNewNum > 0
                headerDataOrderNewNumGt0 = (headerDataOrderNewNum) > (0);
                // read TextUtils.isEmpty(header.data.userSubIntentName)
                headerDataUserSubIntentNameIsEmpty = android.text.TextUtils.isEmpty(headerSubIntentName);
                // Bits 0x4 to 0x200 are only set on the local copy to record which branch each
                // condition took; they are never written back to mDirtyFlags.
                if((dirtyFlags & 0x3L) != 0) {
                    if(headerDataUpdateTimeIsEmpty) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(headerDataRemarkNameIsEmpty) {
                            // Bit 0x80 means the remark name is empty, which is the only case
                            // where userName is read below.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // Bit 0x20 records a positive new-order count and 0x10 a zero or negative one.
                    if(headerDataOrderNewNumGt0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read TextUtils.isEmpty(header.data.updateTime) ? View.GONE : View.VISIBLE
                updateTimeVISIBLEViewGONE = ((headerDataUpdateTimeIsEmpty) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(header.data.updateTime) ? View.VISIBLE : View.GONE
                dividerVISIBLEViewGONE = ((headerDataUpdateTimeIsEmpty) ? (View.VISIBLE) : (View.GONE));
                // read header.data.orderNewNum > 0 ? View.VISIBLE : View.INVISIBLE
                newOrderBadgeVISIBLEViewINVISIBLE = ((headerDataOrderNewNumGt0) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // userName is fetched only when it will be shown, i.e. when remarkName is empty.
        if ((dirtyFlags & 0x80L) != 0) {

                if(headerData != null) {
                    // read header.data.userName
                    headerUserName = headerData.getUserName();
                }
        }

        // The remark name wins when present: remarkName "VIP" and userName "user42" shows "VIP";
        // remarkName null shows "user42".
        if ((dirtyFlags & 0x3L) != 0) {

                    // read TextUtils.isEmpty(header.data.remarkName) ? header.data.userName : header.data.remarkName
                    headerUserName = ((headerDataRemarkNameIsEmpty) ? (headerUserName) : (headerRemarkName));
        }
        else {
                    // Reached only when bits 0x1 and 0x2 are both clear; the views are not updated
                    // in that case.
                    headerUserName = null;
        }
        // The drawable is resolved through AppCompatResources with the avatar's own context on
        // every pass that rebinds.
        if ((dirtyFlags & 0x3L) != 0) {

                // read AppCompatResources.getDrawable(avatar.getContext(), R.drawable.wl_person_moren)
                avatarAndroidDrawableWlPersonMoren = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.wl_person_moren);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the image URL, the resolved drawable and Glide's circle-crop RequestOptions
            // to the project's loadUrl adapter.
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.avatar, headerUserImage, avatarAndroidDrawableWlPersonMoren, null, null, RequestOptions.circleCropTransform());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subIntentName, headerSubIntentName);
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.subIntentName, headerDataUserSubIntentNameIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.intentName, headerUserIntentName);
            // The view in slot 2 is the inverse of updateTime: updateTime null or "" makes it
            // VISIBLE and updateTime GONE, a non-empty time does the reverse.
            this.mboundView2.setVisibility(dividerVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, headerUserName);
            // INVISIBLE rather than GONE when orderNewNum is 0 or less, so the badge keeps its
            // space and the row layout does not shift.
            this.newOrderBadge.setVisibility(newOrderBadgeVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateTime, headerUpdateTime);
            this.updateTime.setVisibility(updateTimeVISIBLEViewGONE);
        }
    }
}
