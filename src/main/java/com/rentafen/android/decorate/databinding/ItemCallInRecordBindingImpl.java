package com.rentafen.android.decorate.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.decorate.BR;
import com.rentafen.android.decorate.common.source.remote.CallInRecord;

/**
 * One call of a caller's 400 call history: its time, its answer state and the answer's comment.
 */
public class ItemCallInRecordBindingImpl extends ItemCallInRecordBinding {

    public long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCallInRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    public ItemCallInRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        for (Object view : bindings) {
            ((View) view).setTag(null);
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
        if ((dirtyFlags & 0x1L) != 0) {
            CallInRecord record = mCallInRecord;
            TextViewBindingAdapter.setText(this.timeView, record != null ? record.getCallTime() : null);
            TextViewBindingAdapter.setText(this.labelView, record != null ? record.getConnectStr() : null);
            TextViewBindingAdapter.setText(this.contentView, record != null ? record.getConnectComment() : null);
        }
    }
}
