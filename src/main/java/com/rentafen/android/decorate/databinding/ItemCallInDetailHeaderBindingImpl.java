/*
 * Fills the call-in detail header from a CallInUserInfo. The setter stores the info and sets bit
 * 0x1, and invalidateAll sets bit 0x2; executeBindings turns either bit into text and visibility
 * updates. Labels are built by adding fixed prefixes to the ID and the contact person. The ID,
 * contact and sub-intent lines are passed to setGone with their emptiness checks. The avatar load
 * runs only under bit 0x2, so a new info object redraws the texts but not the image.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt;
import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.source.remote.CallInUserInfo;
import com.bumptech.glide.request.RequestOptions;

public class ItemCallInDetailHeaderBindingImpl extends ItemCallInDetailHeaderBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Three views with ids have no binding expression. They are found by id into slots 9, 10
        // and 11 and reach the base class without their tags being cleared.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_bg, 9);
        sViewsWithIds.put(R.id.decoration_info_label, 10);
        sViewsWithIds.put(R.id.remark_label, 11);
    }
    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll resets it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public ItemCallInDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 to 8 come from binding tags, and 9 to 11 come from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ItemCallInDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order, so each index must match its parameter; for
        // example, slot 8 fills bizNameView and slot 3 fills idLabelView.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (View) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.avatarView.setTag(null);
        this.bizNameView.setTag(null);
        this.phoneIdView.setTag(null);
        this.userIntentView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.remarkValueView.setTag(null);
        this.remarkLabelView.setTag(null);
        this.decorationInfoView.setTag(null);
        this.idLabelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment: 0x2 alone forces the full refresh, including the avatar
                // load.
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
        // Id 29 is the only variable accepted; other ids return false.
        if (29 == variableId) {
            setCallInUserInfo((com.rentafen.android.decorate.common.source.remote.CallInUserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallInUserInfo(@Nullable CallInUserInfo callInUserInfo) {
        // Stored before the flag is set, so any rebind the flag triggers reads the new info.
        this.mCallInUserInfo = callInUserInfo;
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter call during binding sets a fresh bit and
            // causes another pass.
            mDirtyFlags = 0;
        }
        CallInUserInfo callInUserInfo = mCallInUserInfo;
        java.lang.String bizUserInfo = null;
        java.lang.String bizUserInfoLabel = null;
        java.lang.String userIntentName = null;
        java.lang.String remark = null;
        java.lang.String remarkName = null;
        java.lang.String phoneUserIdLabel = null;
        java.lang.String userSubIntentName = null;
        java.lang.String decorationInfo = null;
        java.lang.String phoneUserId = null;
        boolean bizUserInfoEmpty = false;
        boolean phoneUserIdEmpty = false;
        boolean userSubIntentNameEmpty = false;
        boolean remarkNameEmpty = false;
        boolean idLabelGone = false;

        long dirty = dirtyFlags & 0x3L;
        if (dirty != 0){
            // A null info leaves every value null, so each emptiness check is true and the ID,
            // contact and sub-intent lines all receive true for setGone.
            if(callInUserInfo != null) {
                phoneUserId = callInUserInfo.getPhoneUserId();
                bizUserInfo = callInUserInfo.getBizUserInfo();
                userIntentName = callInUserInfo.getUserIntentName();
                remark = callInUserInfo.getRemark();
                remarkName = callInUserInfo.getRemarkName();
                userSubIntentName = callInUserInfo.getUserSubIntentName();
                decorationInfo = callInUserInfo.getDecorationInfo();
            }
            phoneUserIdEmpty = TextUtils.isEmpty(phoneUserId);
            // A null id yields "ID: null", which stays hidden because an empty id makes
            // idLabelGone true.
            phoneUserIdLabel = "ID: " + phoneUserId;
            bizUserInfoEmpty = TextUtils.isEmpty(bizUserInfo);
            // A null contact also gives a label ending in null, but bizUserInfoEmpty then sends
            // true to setGone.
            bizUserInfoLabel = "对接人: " + bizUserInfo;
            userSubIntentNameEmpty = TextUtils.isEmpty(userSubIntentName);
            // 0x4 (id present) gates the remark-name check below; 0x8 (id empty) is set but never
            // read.
            if (dirty != 0) {
                if(phoneUserIdEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }

        long dirty1 = dirtyFlags & 0x4L;
        // Skipped when the id is empty, which leaves remarkNameEmpty false; that value is unused
        // then, because the id check alone decides the result.
        if (dirty1 != 0){
            remarkNameEmpty = TextUtils.isEmpty(remarkName);
        }
        // the ID line is hidden when there is no ID or no remark name shown in its place
        long dirty2 = dirtyFlags & 0x3L;
        if (dirty2 != 0){
            // Example: id "7" with remark name "" gives true; id "7" with remark name "A" gives
            // false and shows "ID: 7"; id "" gives true without the remark check.
            idLabelGone = phoneUserIdEmpty ? true : remarkNameEmpty;
        }

        long dirty3 = dirtyFlags & 0x2L;
        // Only a full invalidate reaches this block, and the constructor always does one, so the
        // avatar is set on creation and on each invalidateAll, never by setCallInUserInfo alone.
        if (dirty3 != 0){
            ImageView avatarView = this.avatarView;
            // Passes a null first value, the default person drawable and a circle-crop transform
            // to ImageBindings.loadUrl; nothing from the info object is used.
            ImageBindings.loadUrl(avatarView, null, AppCompatResources.getDrawable(avatarView.getContext(),R.drawable.wl_person_moren), null, null, RequestOptions.circleCropTransform());
        }
        // Either 0x1 or 0x2 refreshes every text and visibility, even if only one field changed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.bizNameView, bizUserInfoLabel);
            ViewBindingAdaptersKt.setGone(this.bizNameView, bizUserInfoEmpty);
            TextViewBindingAdapter.setText(this.phoneIdView, decorationInfo);
            TextViewBindingAdapter.setText(this.userIntentView, userIntentName);
            // The only view given two values: the remark name and the phone user id both go to
            // setTextAndFallback.
            TextViewBindingAdaptersKt.setTextAndFallback(this.remarkValueView, remarkName, phoneUserId);
            TextViewBindingAdapter.setText(this.remarkLabelView, remark);
            TextViewBindingAdapter.setText(this.decorationInfoView, userSubIntentName);
            ViewBindingAdaptersKt.setGone(this.decorationInfoView, userSubIntentNameEmpty);
            TextViewBindingAdapter.setText(this.idLabelView, phoneUserIdLabel);
            ViewBindingAdaptersKt.setGone(this.idLabelView, idLabelGone);
        }

    }

}
