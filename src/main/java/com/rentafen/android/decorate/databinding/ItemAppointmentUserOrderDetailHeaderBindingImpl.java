package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.bindingadapter.TextViewBindingAdaptersKt;

/**
 * Binds one AppointmentUser into the header views. Only that variable is bound, and no observable
 * fields are watched.
 */
public class ItemAppointmentUserOrderDetailHeaderBindingImpl extends ItemAppointmentUserOrderDetailHeaderBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.info_bg, 12);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.phone_guide_view, 13);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.decoration_info_label, 14);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.callback_num_label, 15);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.callback_num_desc, 16);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.remark_label, 17);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppointmentUserOrderDetailHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: 0 is the root, 1 to 11 are bound views, and 12 to 17 are the ID-only views
        // registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ItemAppointmentUserOrderDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            );
        this.avatar.setTag(null);
        this.phoneView.setTag(null);
        this.callbackNumContent.setTag(null);
        this.callbackNumLabel.setTag(null);
        this.decorationInfoContent.setTag(null);
        this.intentionTongText.setTag(null);
        this.intentionTongToast.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.remarkNameTextView.setTag(null);
        this.remarkTongText.setTag(null);
        this.remarkToast.setTag(null);
        this.userId.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 invalidates everything and 0x1 marks a new appointment user. Both fall under
                // the 0x3 mask, so either one rebinds every view.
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
        // 29 is the only variable id accepted here. Any other id returns false.
        if (29 == variableId) {
            setAppointmentUser((com.rentafen.android.decorate.common.http.response.AppointmentUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppointmentUser(@Nullable com.rentafen.android.decorate.common.http.response.AppointmentUser newValue) {
        this.mAppointmentUser = newValue;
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
        // Copy and clear under the lock, so a change made during this pass triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String maskPhoneInfo = null;
        java.lang.String userImage = null;
        java.lang.String decorationInfo = null;
        java.lang.String remarkName = null;
        java.lang.String callbackNum7 = null;
        java.lang.String callbackNum180 = null;
        java.lang.String remark = null;
        java.lang.String duplicateFlag = null;
        com.rentafen.android.decorate.common.http.response.AppointmentUser appointmentUser = mAppointmentUser;
        java.lang.String bizUserInfo = null;
        java.lang.String bizUserInfoText = null;
        boolean bizUserInfoEmpty = false;
        boolean maskPhoneInfoEmpty = false;
        java.lang.String maskPhoneInfoText = null;
        java.lang.String userName = null;
        java.lang.String userNameText = null;
        java.lang.String callbackNumConversionCallbackNum180CallbackNum7 = null;
        java.lang.String userIntentName = null;
        java.lang.String userSubIntentName = null;
        boolean userSubIntentNameEmpty = false;
        boolean remarkNameEmpty = false;
        boolean duplicateFlagNotOne = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null user leaves every string null. Every isEmpty check below is then true,
                // and duplicateFlag compares unequal to "1".
                if (appointmentUser != null) {
                    // read appointmentUser.bizUserInfo
                    bizUserInfo = appointmentUser.getBizUserInfo();
                    // read appointmentUser.maskPhoneInfo
                    maskPhoneInfo = appointmentUser.getMaskPhoneInfo();
                    // read appointmentUser.userIntentName
                    userIntentName = appointmentUser.getUserIntentName();
                    // read appointmentUser.callbackNum180
                    callbackNum180 = appointmentUser.getCallbackNum180();
                    // read appointmentUser.callbackNum7
                    callbackNum7 = appointmentUser.getCallbackNum7();
                    // read appointmentUser.userName
                    userName = appointmentUser.getUserName();
                    // read appointmentUser.decorationInfo
                    decorationInfo = appointmentUser.getDecorationInfo();
                    // read appointmentUser.userImage
                    userImage = appointmentUser.getUserImage();
                    // read appointmentUser.duplicateFlag
                    duplicateFlag = appointmentUser.getDuplicateFlag();
                    // read appointmentUser.remark
                    remark = appointmentUser.getRemark();
                    // read appointmentUser.remarkName
                    remarkName = appointmentUser.getRemarkName();
                    // read appointmentUser.userSubIntentName
                    userSubIntentName = appointmentUser.getUserSubIntentName();
                }


            // Prefix texts built from null values end in "null". The contact and phone lines are
            // hidden by their isEmpty flags in that case.
            bizUserInfoText = ("对接人: ") + (bizUserInfo);
            bizUserInfoEmpty = TextUtils.isEmpty(bizUserInfo);
            maskPhoneInfoEmpty = TextUtils.isEmpty(maskPhoneInfo);
            maskPhoneInfoText = ("电话: ") + (maskPhoneInfo);
            // Arguments are passed as 7 then 180, the reverse of the order in the local variable's
            // name.
            callbackNumConversionCallbackNum180CallbackNum7 = com.rentafen.android.decorate.common.http.response.CallbackNum.INSTANCE.toString(callbackNum7, callbackNum180);
            userNameText = ("ID: ") + (userName);
            // Exact string match. Null, or a value such as "01", counts as not equal, which hides
            // the callback label.
            boolean duplicateFlagIsOne = TextUtils.equals(duplicateFlag, "1");
            remarkNameEmpty = TextUtils.isEmpty(remarkName);
            userSubIntentNameEmpty = TextUtils.isEmpty(userSubIntentName);
            duplicateFlagNotOne = !duplicateFlagIsOne;
        }

        if (((dirtyFlags & 0x3L) != 0)) {
            // The placeholder drawable is resolved from the avatar's own context on every bind.
            ImageBindings.loadUrl(this.avatar, userImage, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.wl_person_moren), null, null, com.bumptech.glide.request.RequestOptions.circleCropTransform());
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneView, bizUserInfoText);
                ViewBindingAdaptersKt.setGone(this.phoneView, bizUserInfoEmpty);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callbackNumContent, callbackNumConversionCallbackNum180CallbackNum7);
                // Only the label's visibility is toggled. callbackNumContent always gets text, and
                // its visibility is not changed here.
                ViewBindingAdaptersKt.setGone(this.callbackNumLabel, duplicateFlagNotOne);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.decorationInfoContent, decorationInfo);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.intentionTongText, userIntentName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.intentionTongToast, maskPhoneInfoText);
                ViewBindingAdaptersKt.setGone(this.intentionTongToast, maskPhoneInfoEmpty);
                TextViewBindingAdaptersKt.setRightDrawable(this.remarkNameTextView, remarkName, (java.lang.Boolean) false, userName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkTongText, userSubIntentName);
                ViewBindingAdaptersKt.setGone(this.remarkTongText, userSubIntentNameEmpty);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkToast, remark);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userId, userNameText);
                // The user ID line is hidden when there is no remark name; its visibility does not
                // depend on the user name.
                ViewBindingAdaptersKt.setGone(this.userId, remarkNameEmpty);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
