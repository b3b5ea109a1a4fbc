/*
 * Fills one customer-management list row from a CustomerManagementItem. setItem stores the item,
 * marks it dirty and requests a rebind. executeBindings later copies and clears the dirty flags
 * under the lock, reads the item's getters, derives display text and writes it into the row's
 * views. A new item or a full invalidation rewrites every view at once, while extra flags worked
 * out during a pass only decide which optional getters are read. The dirty-flag field is the state
 * shared between the setters and the binding pass, and it is always guarded by synchronized(this).
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.CallbackNum;
import com.bumptech.glide.request.RequestOptions;

public class ItemCustomerManagementBindingImpl extends ItemCustomerManagementBinding  {

    /**
     * No included layouts exist in this row, so mapBindings receives null for them.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps static view ids to binding slots 16 through 24; together with the slots found by
        // binding tags, they fill the 25-entry array built in the constructor (indices 0 to 24).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.label_city, 16);
        sViewsWithIds.put(R.id.label_district, 17);
        sViewsWithIds.put(R.id.label_estimate_type, 18);
        sViewsWithIds.put(R.id.label_area, 19);
        sViewsWithIds.put(R.id.label_stage, 20);
        sViewsWithIds.put(R.id.decoration_info_label, 21);
        sViewsWithIds.put(R.id.callback_num_label, 22);
        sViewsWithIds.put(R.id.label_remark, 23);
        sViewsWithIds.put(R.id.divider, 24);
    }
    // views
    @NonNull
    public final com.rentafen.broker.widget.shadow.ShadowLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.TextView mboundView11;
    @NonNull
    public final android.widget.TextView mboundView12;
    @NonNull
    public final android.widget.TextView mboundView13;
    @NonNull
    public final android.widget.TextView mboundView15;
    @NonNull
    public final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView mboundView9;

    /**
     * Used at inflation time: mapBindings walks root and fills a 25-element array, which the
     * second constructor unpacks by index.
     */
    public ItemCustomerManagementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 observable local fields to super, because this row observes none; that is also why
     * onFieldChange always returns false.
     */
    public ItemCustomerManagementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to find it, so the
        // tags hold nothing from the lookup after construction.
        this.avatarView.setTag(null);
        this.callbackNumView.setTag(null);
        this.decorationInfoView.setTag(null);
        this.userIntentView.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView0 = (com.rentafen.broker.widget.shadow.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.remarkNameView.setTag(null);
        this.remarkView.setTag(null);
        this.userSubIntentLabel.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings takes the full-refresh path even if setItem is
        // never called.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2L rather than OR-ing them in; 0x2 lies inside the 0x3 mask
     * tested in executeBindings, so every view is rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag means a pass is pending; executeBindings resets the field to 0, so this
     * returns false right after a pass until setItem or invalidateAll runs again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 29 is accepted and routed to setItem; any other id leaves the binding untouched and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setItem((com.rentafen.android.decorate.common.source.remote.CustomerManagementItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item before setting bit 0x1, so the next pass, which reads mItem after taking the
     * flags, sees the new value; a null item is accepted and yields the empty-row texts.
     */
    @Override
    public void setItem(@Nullable com.rentafen.android.decorate.common.source.remote.CustomerManagementItem Item) {
        this.mItem = Item;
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

    /**
     * Copies and zeroes the flags in one locked step, so a setItem arriving during this pass sets
     * a fresh bit and causes another pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mItem is read once into a local so every getter in this pass uses the same item.
        com.rentafen.android.decorate.common.source.remote.CustomerManagementItem item = mItem;
        java.lang.String itemUserIntentName = null;
        java.lang.String itemCallbackNum180 = null;
        java.lang.String itemEstimateTypeStr = null;
        java.lang.String itemCallbackNum7 = null;
        java.lang.String itemCreateTime = null;
        java.lang.String itemDecorationInfo = null;
        java.lang.String itemStageStr = null;
        java.lang.String itemAreaNum = null;
        int itemEstimateType = 0;
        java.lang.String itemHeadImg = null;
        java.lang.String itemRemark = null;
        java.lang.String itemCityName = null;
        java.lang.String itemRemarkName = null;
        java.lang.String itemDistrictName = null;
        java.lang.String itemUserSubIntentName = null;
        java.lang.String itemSpaceStr = null;
        java.lang.String itemUserName = null;
        java.lang.String itemStructure = null;
        java.lang.String callbackNumText = null;
        java.lang.String createTimeText = null;
        java.lang.String structureLabelText = null;
        java.lang.String decorationInfoText = null;
        java.lang.String remarkText = null;
        java.lang.String structureText = null;
        java.lang.String remarkNameText = null;
        boolean isSpaceEstimate = false;
        boolean isDecorationInfoEmpty = false;
        boolean isRemarkEmpty = false;
        boolean isRemarkNameEmpty = false;
        boolean isUserSubIntentNameEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item every getter is skipped: strings stay null and the estimate
                // type stays 0, so the label takes its second literal, decoration info and remark
                // show the placeholder, and the intent view is hidden.
                if (item != null) {
                    itemUserIntentName = item.getUserIntentName();
                    itemCallbackNum180 = item.getCallbackNum180();
                    itemEstimateTypeStr = item.getEstimateTypeStr();
                    itemCallbackNum7 = item.getCallbackNum7();
                    itemCreateTime = item.getCreateTime();
                    itemDecorationInfo = item.getDecorationInfo();
                    itemStageStr = item.getStageStr();
                    itemAreaNum = item.getAreaNum();
                    itemEstimateType = item.getEstimateType();
                    itemHeadImg = item.getHeadImg();
                    itemRemark = item.getRemark();
                    itemCityName = item.getCityName();
                    itemRemarkName = item.getRemarkName();
                    itemDistrictName = item.getDistrictName();
                    itemUserSubIntentName = item.getUserSubIntentName();
                }

                // read CallbackNum.toString(item.callbackNum7, item.callbackNum180)
                callbackNumText = CallbackNum.INSTANCE.toString(itemCallbackNum7, itemCallbackNum180);
                // read ("抢客时间 ") + (item.createTime)
                createTimeText = ("抢客时间 ") + (itemCreateTime);
                // TextUtils.isEmpty is true for both null and "", so either value takes the same
                // fallback below.
                isDecorationInfoEmpty = TextUtils.isEmpty(itemDecorationInfo);
                // estimate type 3 shows the space instead of the floor plan
                isSpaceEstimate = (itemEstimateType == 3);
                isRemarkEmpty = TextUtils.isEmpty(itemRemark);
                isRemarkNameEmpty = TextUtils.isEmpty(itemRemarkName);
                isUserSubIntentNameEmpty = TextUtils.isEmpty(itemUserSubIntentName);
            // Bits 0x4 to 0x800 are set only in this local copy and never stored back; they record
            // which side of each condition was taken so the reads further down fetch only what the
            // chosen side needs.
            if((dirtyFlags & 0x3L) != 0) {
                if(isDecorationInfoEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // Example: estimate type 3 sets 0x200 and 0x800, so only getSpaceStr is called
                // below; any other type sets 0x100 and 0x400, and only getStructure is called.
                if(isSpaceEstimate) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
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
                // An empty remark name sets 0x20, the only case in which getUserName is read;
                // otherwise 0x10 is set and the user name stays null, unused.
                if(isRemarkNameEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                structureLabelText = ((isSpaceEstimate) ? ("空间") : ("户型"));
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Null or empty decoration info and remark are both replaced by the same
                // placeholder literal instead of showing blank.
                decorationInfoText = ((isDecorationInfoEmpty) ? ("暂无") : (itemDecorationInfo));
                remarkText = ((isRemarkEmpty) ? ("暂无") : (itemRemark));
        }
        if ((dirtyFlags & 0x800L) != 0) {
                if (item != null) {
                    itemSpaceStr = item.getSpaceStr();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
                if (item != null) {
                    itemUserName = item.getUserName();
                }
        }
        if ((dirtyFlags & 0x400L) != 0) {
                if (item != null) {
                    itemStructure = item.getStructure();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Falls back to the user name when the remark name is null or empty; e.g.
                // remarkName "" with userName "abc" shows "abc", while remarkName "x" shows "x".
                remarkNameText = ((isRemarkNameEmpty) ? (itemUserName) : (itemRemarkName));
                // Reads whichever of spaceStr or structure the lazy block above fetched, matching
                // the label chosen for the same estimate type.
                structureText = ((isSpaceEstimate) ? (itemSpaceStr) : (itemStructure));
        }

        // All views are written together whenever bit 0x1 or 0x2 is set; no view has its own dirty
        // check.
        if ((dirtyFlags & 0x3L) != 0) {
            // Hands the head-image URL, the default person drawable and circle-crop options to the
            // app's loadUrl adapter.
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.avatarView, itemHeadImg, AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.wl_person_moren), null, null, RequestOptions.circleCropTransform());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callbackNumView, callbackNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.decorationInfoView, decorationInfoText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userIntentView, itemUserSubIntentName);
            // setGone gets true when the sub-intent name is null or empty, so the view's
            // visibility follows the same text it displays.
            com.rentafen.android.bindingadapters.ViewBindingAdaptersKt.setGone(this.userIntentView, isUserSubIntentNameEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, structureLabelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, itemEstimateTypeStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, structureText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, itemAreaNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, itemStageStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, createTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, itemCityName);
            // The district goes through setTextAndFallback with the placeholder literal, rather
            // than through a ternary computed in this pass.
            com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt.setTextAndFallback(this.mboundView9, itemDistrictName, "暂无");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkNameView, remarkNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkView, remarkText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userSubIntentLabel, itemUserIntentName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): decorationInfo not empty
        flag 3 (0x8L): decorationInfo empty
        flag 4 (0x10L): remarkName not empty
        flag 5 (0x20L): remarkName empty, reads item.userName
        flag 6 (0x40L): remark not empty
        flag 7 (0x80L): remark empty
        flag 8 (0x100L): estimateType != 3
        flag 9 (0x200L): estimateType == 3
        flag 10 (0x400L): estimateType != 3, reads item.structure
        flag 11 (0x800L): estimateType == 3, reads item.spaceStr
    flag mapping end*/
}
