package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.decorate.BR;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.source.remote.CallInRecord;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;

/**
 * One 400 call-in row: the caller (avatar, remark name or user name), call time, answer state
 * and answering staff, the shop and its number, the caller's decoration info, remark and intent.
 */
public class ItemCallInBindingImpl extends ItemCallInBinding {

    public long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCallInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, null));
    }

    public ItemCallInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (CenterDrawableTextView) bindings[6]
            , (CenterDrawableTextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            );
        for (Object view : bindings) {
            if (view instanceof View) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setCallInRecord((CallInRecord) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCallInRecord(@Nullable CallInRecord callInRecord) {
        this.mCallInRecord = callInRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        CallInRecord record = mCallInRecord;
        boolean hasRecord = record != null;
        String name = !hasRecord ? null
            : !TextUtils.isEmpty(record.getRemarkName()) ? record.getRemarkName() : record.getUserName();
        ImageBindings.loadUrl(this.avatarView, hasRecord ? record.getAvatar() : null,
            AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.wl_person_moren),
            null, null, RequestOptions.circleCropTransform());
        TextViewBindingAdapter.setText(this.nameView, name);
        TextViewBindingAdapter.setText(this.timeView, hasRecord ? record.getCallTime() : null);
        TextViewBindingAdapter.setText(this.durationView, hasRecord ? record.getHangupStr() : null);
        TextViewBindingAdapter.setText(this.statusView, hasRecord ? record.getConnectStr() : null);
        TextViewBindingAdapter.setText(this.titleView, hasRecord ? record.getShopName() : null);
        TextViewBindingAdapter.setText(this.numberView, hasRecord ? record.getAnswerPhone() : null);
        TextViewBindingAdapter.setText(this.detailView, hasRecord ? record.getDecorationInfo() : null);
        TextViewBindingAdapter.setText(this.remarkView, hasRecord ? record.getRemark() : null);
        TextViewBindingAdapter.setText(this.tagView, hasRecord ? record.getUserIntentName() : null);
        TextViewBindingAdapter.setText(this.extraView, hasRecord ? record.getUserSubIntentName() : null);
        TextViewBindingAdapter.setText(this.footerView, hasRecord ? record.getAnswerName() : null);
    }
}
