/*
 * Concrete binding for activity_bind_wechat. sViewsWithIds gives slots 2 to 12 to views found by
 * id; slot 0 is the root FrameLayout, and slot 1, the avatar, has no entry in that table. The
 * constructor hands the slots to the parent, clears the tags of the avatar and the root, and marks
 * everything dirty. executeBindings then loads the avatar image once for each invalidation. The
 * layout has no variables or observed fields, so setVariable and onFieldChange do no work.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;

public class ActivityBindWechatBindingImpl extends ActivityBindWechatBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    /**
     * Starts at -1, so the first executeBindings sees bit 0x1 set and loads the avatar.
     */
    public long mDirtyFlags = -1;
    static {
        // No included layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.iv_close, 2);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_page_title, 3);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_second_name, 4);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_description, 5);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.ll_qr_code, 6);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.iv_qrcode, 7);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_refresh, 8);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.btn_save_qrcode, 9);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.ll_wechat_info, 10);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_wechat_name, 11);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.tv_remove_bind, 12);
    }

    public ActivityBindWechatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root plus the twelve views of the parent class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityBindWechatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: this binding observes nothing.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            );
        this.ivWechatAvatar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, and executeBindings checks it to decide whether to
                // load the avatar.
                mDirtyFlags = 1;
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
            // Reports every variable id as set, without storing anything.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the flags and resets them under the lock; the work then runs on the copy
            // outside the lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Calls loadUrl with null for every argument except the avatar view and Glide's
            // circle-crop RequestOptions.
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.ivWechatAvatar, null, null, null, null, RequestOptions.circleCropTransform());
        }
    }
}
