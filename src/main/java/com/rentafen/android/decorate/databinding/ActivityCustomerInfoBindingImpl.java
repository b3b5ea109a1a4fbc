/*
 * Binds the customer-info screen's views to two view models: one gives customer fields as
 * observable values, the other a paged call-recording list with its load state. Setters and
 * observable callbacks only OR bits into mDirtyFlags under the object lock and request a rebind.
 * executeBindings later snapshots and clears those bits, re-reads only the values whose bits are
 * set, re-registers listeners on them and writes the results into the views. Bits 0x1 to 0x100
 * track the nine observed fields, 0x200 and 0x400 the two view models and 0x800 a full refresh;
 * higher bits exist only inside executeBindings, to pick between alternative values.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt;
import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.CallbackNum;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.customers.EditCustomerInfoViewModel;
import com.rentafen.android.decorate.ui.order.CallRecordingRecordsViewModel;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

/**
 * The two view-model references and the dirty bits are the only state shared by the setters, the
 * observable callbacks and executeBindings, and every method here changes mDirtyFlags only inside
 * synchronized(this).
 */
public class ActivityCustomerInfoBindingImpl extends ActivityCustomerInfoBinding  {

    /**
     * No included sub-layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have an id but no binding expression to their slots, 24 to 41, in the
     * array mapBindings fills; several of these slots are passed on to the superclass constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 24);
        sViewsWithIds.put(R.id.title_close, 25);
        sViewsWithIds.put(R.id.phone_guide_view, 26);
        sViewsWithIds.put(R.id.requirement, 27);
        sViewsWithIds.put(R.id.label_requirement, 28);
        sViewsWithIds.put(R.id.label_city, 29);
        sViewsWithIds.put(R.id.label_district, 30);
        sViewsWithIds.put(R.id.label_estimate_type, 31);
        sViewsWithIds.put(R.id.label_area, 32);
        sViewsWithIds.put(R.id.label_style, 33);
        sViewsWithIds.put(R.id.label_stage, 34);
        sViewsWithIds.put(R.id.label_decoration_info, 35);
        sViewsWithIds.put(R.id.label_callback_num, 36);
        sViewsWithIds.put(R.id.callback_num_desc, 37);
        sViewsWithIds.put(R.id.label_remark, 38);
        sViewsWithIds.put(R.id.call_record_label, 39);
        sViewsWithIds.put(R.id.call_record_desc, 40);
        sViewsWithIds.put(R.id.tel, 41);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Set only in the constructor; executeBindings gives it the call-recording paging source and
     * its load state.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TextView cityText;
    /**
     * Shows the district name, with a fixed fallback text handed to setTextAndFallback.
     */
    @NonNull
    public final TextView districtText;
    @NonNull
    public final TextView estimateTypeText;
    /**
     * Shows either the item's structure or its space string, depending on whether the estimate
     * type is 3.
     */
    @NonNull
    public final TextView structureText;
    @NonNull
    public final TextView areaText;
    @NonNull
    public final TextView styleText;
    @NonNull
    public final TextView stageText;

    public ActivityCustomerInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 42-slot array, finding views with expressions by
        // their binding tags and the rest by the ids in sViewsWithIds; the second constructor then
        // reads the views out by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    public ActivityCustomerInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable local fields, matching ids 0 to 8 in onFieldChange and in
        // the registrations made by executeBindings; each cast fixes which view type a slot must
        // hold, so a slot change in the layout has to be mirrored here.
        super(bindingComponent, root, 9
            , (ImageView) bindings[2]
            , (TextView) bindings[20]
            , (ImageView) bindings[40]
            , (TextView) bindings[39]
            , (EditText) bindings[18]
            , (ImageView) bindings[37]
            , (TextView) bindings[8]
            , (EditText) bindings[17]
            , (CenterDrawableTextView) bindings[22]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[32]
            , (TextView) bindings[36]
            , (TextView) bindings[29]
            , (TextView) bindings[35]
            , (TextView) bindings[30]
            , (TextView) bindings[31]
            , (TextView) bindings[38]
            , (TextView) bindings[28]
            , (TextView) bindings[34]
            , (TextView) bindings[33]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[26]
            , (RecyclerView) bindings[21]
            , (EditText) bindings[19]
            , (ConstraintLayout) bindings[27]
            , (TextView) bindings[3]
            , (CenterDrawableTextView) bindings[41]
            , (ImageView) bindings[25]
            , (LinearLayout) bindings[24]
            , (CenterDrawableTextView) bindings[23]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to locate it.
        this.avatarImage.setTag(null);
        this.bizUserText.setTag(null);
        this.callbackNumText.setTag(null);
        this.contactConnectView.setTag(null);
        this.decorationInfoEdit.setTag(null);
        this.contactStatusView.setTag(null);
        this.idText.setTag(null);
        this.userSubIntentNameText.setTag(null);
        this.structureLabel.setTag(null);
        this.phoneText.setTag(null);
        // Slots 0, 1 and 10 to 16 are views this class keeps in its own fields instead of passing
        // them to the superclass.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (SmartRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.cityText = (TextView) bindings[10];
        this.cityText.setTag(null);
        this.districtText = (TextView) bindings[11];
        this.districtText.setTag(null);
        this.estimateTypeText = (TextView) bindings[12];
        this.estimateTypeText.setTag(null);
        this.structureText = (TextView) bindings[13];
        this.structureText.setTag(null);
        this.areaText = (TextView) bindings[14];
        this.areaText.setTag(null);
        this.styleText = (TextView) bindings[15];
        this.styleText.setTag(null);
        this.stageText = (TextView) bindings[16];
        this.stageText.setTag(null);
        this.nameText.setTag(null);
        this.itemList.setTag(null);
        this.remarkEdit.setTag(null);
        this.intentNameText.setTag(null);
        this.sourceActionView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x800 and schedules the first executeBindings
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR is enough because 0x800 is part of every mask tested in
                // executeBindings, so this one bit rebinds every view.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included layouts, pending work means only this binding's own dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 23 and 29 are the ids the two setters pass to notifyPropertyChanged; a value of the
        // wrong type throws ClassCastException, and any other id returns false with nothing
        // changed.
        if (23 == variableId) {
            setCallRecordingViewModel((CallRecordingRecordsViewModel) variable);
        }
        else if (29 == variableId) {
            setEditCustomerInfoViewModel((EditCustomerInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCallRecordingViewModel(@Nullable CallRecordingRecordsViewModel CallRecordingViewModel) {
        this.callRecordingViewModel = CallRecordingViewModel;
        synchronized(this) {
            // Bit 0x200 is part of masks 0xa14, 0xa04, 0xa10 and 0xa00, so a new recording view
            // model refreshes only the refresh layout and the record list.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setEditCustomerInfoViewModel(@Nullable EditCustomerInfoViewModel EditCustomerInfoViewModel) {
        this.editCustomerInfoViewModel = EditCustomerInfoViewModel;
        synchronized(this) {
            // Bit 0x400 is part of every customer-side mask (0xc01, 0xc80, 0xd80 and the rest) and
            // of none of the recording masks, so only the customer fields are re-read.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings; slot 0 maps to bit 0x1, each next slot to the next bit, up to slot 8
        // and bit 0x100, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return markDecorationInfoDirty((ObservableField<String>) object, fieldId);
            case 1 :
                return markDuplicateFlagDirty((ObservableField<String>) object, fieldId);
            case 2 :
                return markSourceStateDirty((PagedDataSource.LiveState) object, fieldId);
            case 3 :
                return markRemarkDirty((ObservableField<String>) object, fieldId);
            case 4 :
                return markItemsDirty((ObservableList<Object>) object, fieldId);
            case 5 :
                return markBizUserInfoDirty((ObservableField<String>) object, fieldId);
            case 6 :
                return markMaskPhoneInfoDirty((ObservableField<String>) object, fieldId);
            case 7 :
                return markDataDirty((ObservableField<CustomerManagementItem>) object, fieldId);
            case 8 :
                return markRemarkNameDirty((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    public final boolean markDecorationInfoDirty(ObservableField<String> editCustomerInfoViewModelDecorationInfo, int fieldId) {
        // Only fieldId 0, the whole-value change, sets the bit and reports true; any other
        // property id is ignored and returns false, and the other mark methods below follow the
        // same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean markDuplicateFlagDirty(ObservableField<String> editCustomerInfoViewModelDuplicateFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean markSourceStateDirty(PagedDataSource.LiveState callRecordingViewModelSourceState, int fieldId) {
        // Reached when the paging source's LiveData state emits; bit 0x4 makes executeBindings
        // re-read and re-apply the load state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean markRemarkDirty(ObservableField<String> editCustomerInfoViewModelRemark, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean markItemsDirty(ObservableList<Object> callRecordingViewModelItems, int fieldId) {
        // Bit 0x10 is part of masks 0xa14 and 0xa10, so the list adapter is set again with the
        // current items.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean markBizUserInfoDirty(ObservableField<String> editCustomerInfoViewModelBizUserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean markMaskPhoneInfoDirty(ObservableField<String> editCustomerInfoViewModelMaskPhoneInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean markDataDirty(ObservableField<CustomerManagementItem> editCustomerInfoViewModelData, int fieldId) {
        // Bit 0x80 is in 0xc80 and 0xd80, so a new customer item refreshes every item-derived view
        // as well as the displayed name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean markRemarkNameDirty(ObservableField<String> editCustomerInfoViewModelRemarkName, int fieldId) {
        // Bit 0x100 is only in 0xd80 and 0xdeb, so a remark-name change recomputes just the name
        // text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock: notifications that arrive while binding runs set
            // fresh bits and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading both view models once keeps a single pass consistent even if a setter replaces
        // them meanwhile.
        CallRecordingRecordsViewModel recordsModel = callRecordingViewModel;
        EditCustomerInfoViewModel customerModel = editCustomerInfoViewModel;
        OnItemBindClass onItemBind;
        ObservableList items;
        PagedDataSource source;
        PagedDataSource.LoadState loadState;
        // 0xa14 is 0x800, 0x200, 0x10 and 0x4: a full refresh, a new recording view model, a list
        // change or a load-state change.
        if ((dirtyFlags & 0xa14L) != 0) {
            if ((dirtyFlags & 0xa04L) != 0) {
                if (recordsModel != null) {
                    source = recordsModel.getSource();
                } else {
                    source = null;
                }
                LiveData state;
                if (source != null) {
                    state = source.getState();
                } else {
                    state = null;
                }
                // Re-registering slot 2 moves the observer onto the current LiveData; a null state
                // leaves nothing observed in that slot.
                updateLiveDataRegistration(2, state);
                if (state != null) {
                    loadState = (PagedDataSource.LoadState) state.getValue();
                } else {
                    loadState = null;
                }
            } else {
                source = null;
                loadState = null;
            }
            // 0xa10 adds the list bit 0x10 to full refresh and view-model change; the item binding
            // and the items are always fetched together.
            if ((dirtyFlags & 0xa10L) != 0) {
                if (recordsModel != null) {
                    onItemBind = recordsModel.getOnItemBind();
                    items = recordsModel.getItems();
                } else {
                    items = null;
                    onItemBind = null;
                }
                // Slot 4 observes the item list so its changes reach markItemsDirty.
                updateRegistration(4, items);
            } else {
                onItemBind = null;
                items = null;
            }
        } else {
            source = null;
            loadState = null;
            onItemBind = null;
            items = null;
        }
        boolean duplicateHidden;
        boolean isSpace;
        String callbackNumStr;
        String style;
        boolean remarkNameEmpty;
        boolean remarkNameFieldEmpty;
        String bizUserStr;
        String phoneStr;
        String stageStr;
        String cityName;
        String userName;
        ObservableField<CustomerManagementItem> data;
        String remarkName;
        boolean notFromSource4;
        int userSource;
        boolean phoneEmpty;
        boolean subIntentEmpty;
        boolean contacted;
        String idStr;
        String districtName;
        String userSubIntentName;
        String decorationInfo;
        String userIntentName;
        String remark;
        String structureLabelStr;
        String estimateTypeStr;
        String headImg;
        String areaNum;
        CustomerManagementItem item;
        // 0xdeb is the union of every customer-side bit: 0x1 to 0x100 without the recording bits
        // 0x4 and 0x10, plus 0x400 and 0x800.
        if ((dirtyFlags & 0xdebL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<String> decorationInfoField;
                if (customerModel != null) {
                    decorationInfoField = customerModel.getDecorationInfo();
                } else {
                    decorationInfoField = null;
                }
                updateRegistration(0, decorationInfoField);
                if (decorationInfoField != null) {
                    decorationInfo = decorationInfoField.get();
                } else {
                    decorationInfo = null;
                }
            } else {
                decorationInfo = null;
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<String> duplicateFlag;
                if (customerModel != null) {
                    duplicateFlag = customerModel.getDuplicateFlag();
                } else {
                    duplicateFlag = null;
                }
                updateRegistration(1, duplicateFlag);
                // TextUtils.equals accepts null, so a missing view model or flag gives true, as
                // does any value other than the string 1; the result becomes contactConnectView's
                // setGone flag.
                duplicateHidden = !TextUtils.equals(duplicateFlag != null ? duplicateFlag.get() : null, "1");
            } else {
                duplicateHidden = false;
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<String> remarkField;
                if (customerModel != null) {
                    remarkField = customerModel.getRemark();
                } else {
                    remarkField = null;
                }
                updateRegistration(3, remarkField);
                if (remarkField != null) {
                    remark = remarkField.get();
                } else {
                    remark = null;
                }
            } else {
                remark = null;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<String> bizUserInfo;
                if (customerModel != null) {
                    bizUserInfo = customerModel.getBizUserInfo();
                } else {
                    bizUserInfo = null;
                }
                updateRegistration(5, bizUserInfo);
                // String concatenation turns a null info value into the text null after the fixed
                // prefix.
                bizUserStr = ("对接人: ") + (bizUserInfo != null ? bizUserInfo.get() : null);
            } else {
                bizUserStr = null;
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableField<String> maskPhoneInfo;
                if (customerModel != null) {
                    maskPhoneInfo = customerModel.getMaskPhoneInfo();
                } else {
                    maskPhoneInfo = null;
                }
                updateRegistration(6, maskPhoneInfo);
                String maskPhone;
                if (maskPhoneInfo != null) {
                    maskPhone = maskPhoneInfo.get();
                } else {
                    maskPhone = null;
                }
                phoneStr = ("电话: ") + (maskPhone);
                // The emptiness test uses the raw masked phone, not phoneStr, which always carries
                // its prefix and so is never empty.
                phoneEmpty = TextUtils.isEmpty(maskPhone);
            } else {
                phoneStr = null;
                phoneEmpty = false;
            }
            // 0xc80 covers full refresh, a new customer view model and a new item; every
            // item-derived local below is computed only then.
            long dataDirty = dirtyFlags & 0xc80L;
            if (dataDirty != 0) {
                if (customerModel != null) {
                    data = customerModel.getData();
                } else {
                    data = null;
                }
                updateRegistration(7, data);
                if (data != null) {
                    item = data.get();
                } else {
                    item = null;
                }
                String callbackNum180;
                int estimateType;
                int contactStatus;
                String callbackNum7;
                // A null item yields null strings and zero numbers: estimate type 0 is not a
                // space, source 0 counts as not from source 4, and contact status 0 is not
                // contacted.
                if (item != null) {
                    callbackNum180 = item.getCallbackNum180();
                    stageStr = item.getStageStr();
                    remarkName = item.getRemarkName();
                    headImg = item.getHeadImg();
                    userIntentName = item.getUserIntentName();
                    estimateType = item.getEstimateType();
                    areaNum = item.getAreaNum();
                    estimateTypeStr = item.getEstimateTypeStr();
                    userSource = item.getSource();
                    districtName = item.getDistrictName();
                    cityName = item.getCityName();
                    contactStatus = item.getContactStatus();
                    userName = item.getUserName();
                    callbackNum7 = item.getCallbackNum7();
                    style = item.getStyle();
                    userSubIntentName = item.getUserSubIntentName();
                } else {
                    callbackNum180 = null;
                    estimateType = 0;
                    userSource = 0;
                    contactStatus = 0;
                    userName = null;
                    callbackNum7 = null;
                    stageStr = null;
                    remarkName = null;
                    headImg = null;
                    userIntentName = null;
                    areaNum = null;
                    estimateTypeStr = null;
                    districtName = null;
                    cityName = null;
                    style = null;
                    userSubIntentName = null;
                }
                remarkNameEmpty = TextUtils.isEmpty(remarkName);
                isSpace = estimateType == 3;
                notFromSource4 = userSource != 4;
                contacted = contactStatus == 1;
                // A null userName produces the text ID: null.
                idStr = ("ID: ") + (userName);
                // Combines the item's two callback counts into one display string.
                callbackNumStr = CallbackNum.INSTANCE.toString(callbackNum7, callbackNum180);
                subIntentEmpty = TextUtils.isEmpty(userSubIntentName);
                // The bits set below live only in this local copy and are never written back to
                // mDirtyFlags; they record which alternative values the later 0xf000 block must
                // read from the item.
                if (dataDirty != 0) {
                    // an estimate of type 3 shows the space text instead of the structure
                    if (isSpace) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                // 0x80000 marks a customer not from source 4 and 0x40000 one from source 4; the
                // source view's setGone flag is derived from 0x80000.
                if ((dirtyFlags & 0xc80L) != 0) {
                    if (notFromSource4) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // The structure label takes one of two fixed strings, chosen by the same
                // estimate-type-3 test.
                structureLabelStr = (isSpace) ? ("空间") : ("户型");
            } else {
                callbackNumStr = null;
                isSpace = false;
                item = null;
                idStr = null;
                contacted = false;
                userName = null;
                subIntentEmpty = false;
                structureLabelStr = null;
                notFromSource4 = false;
                userSource = 0;
                stageStr = null;
                remarkName = null;
                headImg = null;
                userIntentName = null;
                data = null;
                areaNum = null;
                estimateTypeStr = null;
                districtName = null;
                cityName = null;
                style = null;
                userSubIntentName = null;
                remarkNameEmpty = false;
            }
            // 0xd80 adds the remark-name bit 0x100 to the data mask, so the shown name is
            // recomputed when either the item or the remark-name field changes.
            long remarkNameDirty = dirtyFlags & 0xd80L;
            if (remarkNameDirty != 0) {
                ObservableField<String> remarkNameField;
                if (customerModel != null) {
                    remarkNameField = customerModel.getRemarkName();
                } else {
                    remarkNameField = null;
                }
                updateRegistration(8, remarkNameField);
                // This tests the view model's remark-name field, unlike remarkNameEmpty above,
                // which tests the item's own remark name and drives idText.
                remarkNameFieldEmpty = TextUtils.isEmpty(remarkNameField != null ? remarkNameField.get() : null);
                if (remarkNameDirty != 0) {
                    // An empty field selects 0x8000, falling back to the user name; otherwise
                    // 0x4000 selects the item's remark name.
                    if (remarkNameFieldEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            } else {
                remarkNameFieldEmpty = false;
            }
        } else {
            callbackNumStr = null;
            remarkNameFieldEmpty = false;
            userSource = 0;
            cityName = null;
            userSubIntentName = null;
            districtName = null;
            idStr = null;
            areaNum = null;
            contacted = false;
            structureLabelStr = null;
            subIntentEmpty = false;
            estimateTypeStr = null;
            item = null;
            phoneEmpty = false;
            userName = null;
            notFromSource4 = false;
            remark = null;
            remarkName = null;
            data = null;
            headImg = null;
            duplicateHidden = false;
            phoneStr = null;
            decorationInfo = null;
            bizUserStr = null;
            userIntentName = null;
            stageStr = null;
            isSpace = false;
            style = null;
            remarkNameEmpty = false;
        }
        // the source view stays visible only for sources 2 and 4
        boolean sourceViewHidden = (dirtyFlags & 0x80000L) != 0 && userSource != 2;
        String structure;
        String spaceStr;
        // 0xf000 is the four branch bits; this block re-reads the item because a pass triggered
        // only by 0x100 skipped the data block and left item, remarkName and userName null.
        // Example: only the remark field changes to a non-empty value, so 0x4000 is set and
        // remarkName is read here from the current item.
        if ((dirtyFlags & 0xf000L) != 0) {
            // With no customer view model, data is null too, so item stays null and every read
            // below is skipped.
            ObservableField<CustomerManagementItem> dataField = customerModel != null ? customerModel.getData() : data;
            updateRegistration(7, dataField);
            if (dataField != null) {
                item = dataField.get();
            }
            // The structure is read only on the non-space branch 0x1000; for estimate type 3 the
            // space string read under 0x2000 is used instead.
            structure = (dirtyFlags & 0x1000L) != 0 && item != null ? item.getStructure() : null;
            if ((dirtyFlags & 0x4000L) != 0 && item != null) {
                remarkName = item.getRemarkName();
            }
            spaceStr = (dirtyFlags & 0x2000L) != 0 && item != null ? item.getSpaceStr() : null;
            if ((dirtyFlags & 0x8000L) != 0 && item != null) {
                userName = item.getUserName();
            }
        } else {
            structure = null;
            spaceStr = null;
        }
        long dataDirtyFlags = dirtyFlags & 0xc80L;
        if (dataDirtyFlags != 0) {
            // Example: estimate type 3 sets 0x2000, so spaceStr is read and becomes the structure
            // text; any other type sets 0x1000 and the item's structure is shown.
            if (isSpace) {
                structure = spaceStr;
            }
            // Source 4 is forced to false here; with the earlier test, source 3 sets 0x80000 and
            // differs from 2, giving true, source 2 gives false, and source 4 gives false.
            if (!notFromSource4) {
                sourceViewHidden = false;
            }
        } else {
            // Outside a data refresh neither value is applied, since the matching view writes
            // below are gated by the same mask.
            structure = null;
            sourceViewHidden = false;
        }
        long remarkNameDirtyFlags = dirtyFlags & 0xd80L;
        String displayName;
        if (remarkNameDirtyFlags != 0) {
            // Example: a remark-name field of abc shows the item's remark name, not the field's
            // text; an empty or null field shows the item's user name.
            displayName = !remarkNameFieldEmpty ? remarkName : userName;
        } else {
            displayName = null;
        }
        if (dataDirtyFlags != 0) {
            // Loads the avatar URL with a default person drawable as placeholder and Glide's
            // circle-crop transform.
            ImageBindings.loadUrl(this.avatarImage, headImg,
                    AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.wl_person_moren),
                    null, null, RequestOptions.circleCropTransform());
            TextViewBindingAdapter.setText(this.callbackNumText, callbackNumStr);
            // contactStatusView's setGone flag is true only for contact status 1.
            ViewBindingAdaptersKt.setGone(this.contactStatusView, contacted);
            TextViewBindingAdapter.setText(this.idText, idStr);
            // idText's setGone flag comes from the item's own remark name being empty, not from
            // the view-model field.
            ViewBindingAdaptersKt.setGone(this.idText, remarkNameEmpty);
            TextViewBindingAdapter.setText(this.userSubIntentNameText, userSubIntentName);
            ViewBindingAdaptersKt.setGone(this.userSubIntentNameText, subIntentEmpty);
            TextViewBindingAdapter.setText(this.structureLabel, structureLabelStr);
            TextViewBindingAdapter.setText(this.cityText, cityName);
            TextViewBindingAdaptersKt.setTextAndFallback(this.districtText, districtName, "暂无");
            TextViewBindingAdapter.setText(this.estimateTypeText, estimateTypeStr);
            TextViewBindingAdapter.setText(this.structureText, structure);
            TextViewBindingAdapter.setText(this.areaText, areaNum);
            TextViewBindingAdapter.setText(this.styleText, style);
            TextViewBindingAdapter.setText(this.stageText, stageStr);
            TextViewBindingAdapter.setText(this.intentNameText, userIntentName);
            // sourceViewHidden is true only when the source is neither 2 nor 4.
            ViewBindingAdaptersKt.setGone(this.sourceActionView, sourceViewHidden);
        }
        // Each remaining write is gated by its own field bit together with its view-model bit and
        // 0x800, so an unrelated change leaves these views untouched.
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.bizUserText, bizUserStr);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            ViewBindingAdaptersKt.setGone(this.contactConnectView, duplicateHidden);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.decorationInfoEdit, decorationInfo);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.phoneText, phoneStr);
            ViewBindingAdaptersKt.setGone(this.phoneText, phoneEmpty);
        }
        // The paging source is replaced only on full refresh or a new recording view model, while
        // the load state below also follows LiveData emissions through bit 0x4.
        if ((dirtyFlags & 0xa00L) != 0) {
            SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, source);
        }
        if ((dirtyFlags & 0xa04L) != 0) {
            SmartRefreshBindingAdapter.setLoadState(this.refreshLayout, loadState);
        }
        if (remarkNameDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.nameText, displayName);
        }
        if ((dirtyFlags & 0xa10L) != 0) {
            // ItemBinding.of wraps onItemBind, which picks the layout for each item; a null items
            // list is passed through unchanged.
            BindingRecyclerViewAdapters.setAdapter(this.itemList, ItemBinding.of(onItemBind), items, null, null, null, null);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.remarkEdit, remark);
        }
    }
    // one bit per observed field and variable; -1 marks everything dirty
    public long mDirtyFlags = 0xffffffffffffffffL;
}
