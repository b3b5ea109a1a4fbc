/*
 * Binds a RemarkViewModel to the remark screen, which has five tag groups, two status lists, a
 * remark name field and a remark text field with a character counter. Every change source sets a
 * bit in mDirtyFlags. Observables registered through updateRegistration report to onFieldChange,
 * which routes by slot id to a handler that sets that slot's bit, while setViewModel and
 * invalidateAll each set a bit of their own. executeBindings takes and clears the bits under the
 * lock, reloads only the view model values whose masks match, pushes them to the views and nested
 * groups, and then flushes each group. Text typed into either EditText flows the other way,
 * through the two inverse listeners, into the view model's ObservableFields.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.Tag;
import com.rentafen.android.decorate.ui.remark.RemarkViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ActivityRemarkBindingImpl extends ActivityRemarkBinding  {

    /**
     * These tables tell mapBindings which nested layouts sit in which slots and which id-bearing
     * views need a slot, so it can fill the 18-slot array that the second constructor reads.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 2 (statusContainer) includes five copies of item_remark_tag_group in slots 7 to 11.
        // The constructor reads slot 7 as scopeGroup, 8 as typeGroup, 9 as timeGroup, 10 as
        // purposeGroup and 11 as costGroup.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(2, 
            new String[] {"item_remark_tag_group", "item_remark_tag_group", "item_remark_tag_group", "item_remark_tag_group", "item_remark_tag_group"},
            new int[] {7, 8, 9, 10, 11},
            new int[] {R.layout.item_remark_tag_group, R.layout.item_remark_tag_group, R.layout.item_remark_tag_group, R.layout.item_remark_tag_group, R.layout.item_remark_tag_group});
        // Views that carry an id but no binding expressions get slots 12 to 17. For example,
        // R.id.save lands in slot 13 and becomes saveButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_close, 12);
        sViewsWithIds.put(R.id.save, 13);
        sViewsWithIds.put(R.id.label_remark_name, 14);
        sViewsWithIds.put(R.id.status_title, 15);
        sViewsWithIds.put(R.id.label_remark, 16);
        sViewsWithIds.put(R.id.divider2, 17);
    }
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat remarkContainer;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat statusContainer;
    /**
     * The text watcher installed in executeBindings calls this when remarkInfoEdit's text changes,
     * and it copies the text into viewModel.remarkInfo. Nothing is written when there is no view
     * model or its remarkInfo field is null. The set fires onFieldChange for slot 8, which marks
     * 0x100 and triggers a rebind; setText then finds the text already equal and leaves the edit
     * alone, so the update does not loop.
     */
    public InverseBindingListener remarkInfoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.remarkInfo.get()
            //         is viewModel.remarkInfo.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(remarkInfoEdit);
            RemarkViewModel viewModel = mViewModel;
            // viewModel.remarkInfo != null
            boolean viewModelRemarkInfoJavaLangObjectNull = false;
            androidx.databinding.ObservableField<java.lang.String> viewModelRemarkInfo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRemarkInfo = viewModel.getRemarkInfo();

                viewModelRemarkInfoJavaLangObjectNull = (viewModelRemarkInfo) != (null);
                if (viewModelRemarkInfoJavaLangObjectNull) {

                    viewModelRemarkInfo.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Follows the same pattern for remarkNameEdit and viewModel.remarkName; the resulting field
     * change arrives on slot 10 and sets bit 0x400.
     */
    public InverseBindingListener remarkNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.remarkName.get()
            //         is viewModel.remarkName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(remarkNameEdit);
            // viewModel.remarkName != null
            boolean viewModelRemarkNameJavaLangObjectNull = false;
            androidx.databinding.ObservableField<java.lang.String> viewModelRemarkName = null;
            RemarkViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRemarkName = viewModel.getRemarkName();

                viewModelRemarkNameJavaLangObjectNull = (viewModelRemarkName) != (null);
                if (viewModelRemarkNameJavaLangObjectNull) {

                    viewModelRemarkName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Has mapBindings walk root and fill 18 slots from the include and id tables, then delegates
     * to the array constructor.
     */
    public ActivityRemarkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ActivityRemarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 14 is the number of observable slots and matches localFieldId 0 to 13 in
        // onFieldChange. Array indices map slots to fields; for example, slot 1 is remarkNameEdit
        // and slot 5 is remarkInfoEdit.
        super(bindingComponent, root, 14
            , (com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) bindings[11]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) bindings[10]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) bindings[8]
            );
        // Each included group is registered as a contained binding of this one. The groups are
        // also invalidated, checked and flushed explicitly in the methods below.
        setContainedBinding(this.costGroup);
        this.remarkContainer = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views.
        this.remarkContainer.setTag(null);
        this.statusContainer = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.statusContainer.setTag(null);
        setContainedBinding(this.purposeGroup);
        this.remarkInfoEdit.setTag(null);
        this.remarkNameEdit.setTag(null);
        this.remarkCountText.setTag(null);
        setContainedBinding(this.scopeGroup);
        this.intentionStatusList.setTag(null);
        this.intentionSubStatusList.setTag(null);
        setContainedBinding(this.timeGroup);
        setContainedBinding(this.typeGroup);
        // Records this binding on the root view. invalidateAll then schedules the first full
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x8000 instead of OR-ing it, which drops any other pending bits. 0x8000 alone still
     * matches every section mask in executeBindings, so the next pass recomputes everything,
     * including the one-time keywords and text watchers. The five groups are invalidated as well
     * before the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        scopeGroup.invalidateAll();
        typeGroup.invalidateAll();
        timeGroup.invalidateAll();
        purposeGroup.invalidateAll();
        costGroup.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding has any dirty bit or any of the five groups has pending work.
     * The local check takes the same lock that the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (scopeGroup.hasPendingBindings()) {
            return true;
        }
        if (typeGroup.hasPendingBindings()) {
            return true;
        }
        if (timeGroup.hasPendingBindings()) {
            return true;
        }
        if (purposeGroup.hasPendingBindings()) {
            return true;
        }
        if (costGroup.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 29 is accepted, and its value must be a RemarkViewModel or null, otherwise
     * the cast throws ClassCastException. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.remark.RemarkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4000, which every section mask includes except the one-time 0x8000 block, so all
     * view model values are re-read on the next pass. notifyPropertyChanged(29) tells observers of
     * getViewModel that the model changed.
     */
    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.remark.RemarkViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Forwards the owner to this binding and to each of the five nested groups.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        scopeGroup.setLifecycleOwner(lifecycleOwner);
        typeGroup.setLifecycleOwner(lifecycleOwner);
        timeGroup.setLifecycleOwner(lifecycleOwner);
        purposeGroup.setLifecycleOwner(lifecycleOwner);
        costGroup.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dirty bits work as follows: slot n uses bit 1 << n (0x1 to 0x2000), 0x4000 means a new view
     * model, 0x8000 means full invalidation, and 0x10000 and 0x20000 exist only in
     * executeBindings' local copy. For example, a change to the cost list registered at slot 2
     * sets 0x4, which matches mask 0xc004 on the next pass.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIntentionSubStatusList((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag>) object, fieldId);
            case 1 :
                return onChangeViewModelSubStatusItem((com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) object, fieldId);
            case 2 :
                return onChangeViewModelCostList((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag>) object, fieldId);
            case 3 :
                return onChangeViewModelTagItem((com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) object, fieldId);
            case 4 :
                return onChangeViewModelTimeList((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag>) object, fieldId);
            case 5 :
                return onChangeViewModelPurposeList((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag>) object, fieldId);
            case 6 :
                return onChangeViewModelScopeList((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag>) object, fieldId);
            case 7 :
                return onChangeViewModelIntentionStatusList((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.IntentionStatus>) object, fieldId);
            case 8 :
                return onChangeViewModelRemarkInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeTimeGroup((com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) object, fieldId);
            case 10 :
                return onChangeViewModelRemarkName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeCostGroup((com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) object, fieldId);
            case 12 :
                return onChangeScopeGroup((com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding) object, fieldId);
            case 13 :
                return onChangeViewModelTypeList((androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the bit, and that is the whole-object notice sent by
     * ObservableField.set and by list changes. Returning true leads to a rebind, while other ids
     * return false and schedule nothing.
     */
    public final boolean onChangeViewModelIntentionSubStatusList(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag> ViewModelIntentionSubStatusList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubStatusItem(com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding ViewModelSubStatusItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCostList(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag> ViewModelCostList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTagItem(com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding ViewModelTagItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTimeList(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag> ViewModelTimeList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelPurposeList(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag> ViewModelPurposeList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelScopeList(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag> ViewModelScopeList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelIntentionStatusList(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.IntentionStatus> ViewModelIntentionStatusList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 drives the remark text, the counter and the refresh of the bound edit field.
     */
    public final boolean onChangeViewModelRemarkInfo(androidx.databinding.ObservableField<java.lang.String> ViewModelRemarkInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTimeGroup(com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding TimeGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 reloads only the text of remarkNameEdit.
     */
    public final boolean onChangeViewModelRemarkName(androidx.databinding.ObservableField<java.lang.String> ViewModelRemarkName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCostGroup(com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding CostGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeScopeGroup(com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBinding ScopeGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 sits directly beside 0x4000 and 0x8000, which gives the type section the mask
     * 0xe000.
     */
    public final boolean onChangeViewModelTypeList(androidx.databinding.ObservableArrayList<com.rentafen.android.decorate.common.http.response.Tag> ViewModelTypeList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the flags under the lock, so bits set while binding is running are
     * handled in the next pass and not lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RemarkViewModel viewModel = mViewModel;
        // viewModel.intentionSubStatus
        ObservableArrayList viewModelIntentionSubStatus = null;
        // viewModel.getTagItemBinding()
        ItemBinding viewModelTagItemBinding = null;
        // viewModel.cost
        ObservableArrayList<Tag> viewModelCost = null;
        // viewModel.cost.size() != 0
        boolean viewModelCostSizeInt0 = false;
        // viewModel.intentionStatus
        ObservableArrayList viewModelIntentionStatus = null;
        // viewModel.getIntentStatusItemBinding()
        ItemBinding viewModelIntentStatusItemBinding = null;
        // viewModel.time
        ObservableArrayList<Tag> viewModelTime = null;
        // viewModel.time.size() != 0
        boolean viewModelTimeSizeInt0 = false;
        // viewModel.purpose
        ObservableArrayList<Tag> viewModelPurpose = null;
        // viewModel.purpose.size() != 0
        boolean viewModelPurposeSizeInt0 = false;
        // viewModel.scope
        ObservableArrayList<Tag> viewModelScope = null;
        // viewModel.scope.size() != 0
        boolean viewModelScopeSizeInt0 = false;
        // viewModel.remarkInfo.get()
        String viewModelRemarkInfoGet = null;
        // TextUtils.isEmpty(viewModel.remarkInfo.get())
        boolean viewModelRemarkInfoIsEmpty = false;
        // viewModel.remarkName.get()
        String viewModelRemarkNameGet = null;
        // viewModel.type
        ObservableArrayList<Tag> viewModelType = null;
        // viewModel.type.size() != 0
        boolean viewModelTypeSizeInt0 = false;

        // 0xe5f5 is the union of every reload bit (0x1, 0x4, 0x10 to 0x100, 0x400, 0x2000, 0x4000
        // and 0x8000). When none of them is set, every value below stays null or false.
        if ((dirtyFlags & 0xe5f5L) != 0) {
            // Loads the sub-status list together with the shared tag item binding. Because 0xc000
            // lies within 0xc001, this value is always loaded whenever the 0xc000 block below
            // applies it to the five groups.
            if ((dirtyFlags & 0xc001L) != 0) {
                if (viewModel != null) {
                    viewModelIntentionSubStatus = viewModel.getIntentionSubStatus();
                    viewModelTagItemBinding = viewModel.getTagItemBinding();
                }
                // Re-points slot 0 at the current list, so later edits to it call onFieldChange(0)
                // and a replaced list stops being watched.
                updateRegistration(0, viewModelIntentionSubStatus);
            }
            if ((dirtyFlags & 0xc004L) != 0) {
                if (viewModel != null) {
                    viewModelCost = viewModel.getCost();
                }
                updateRegistration(2, viewModelCost);
                // A null list counts as size 0, so a missing view model passes false as the cost
                // group's visibility flag.
                viewModelCostSizeInt0 = (viewModelCost != null ? viewModelCost.size() : 0) != 0;
            }
            if ((dirtyFlags & 0xc080L) != 0) {
                if (viewModel != null) {
                    viewModelIntentStatusItemBinding = viewModel.getIntentStatusItemBinding();
                    viewModelIntentionStatus = viewModel.getIntentionStatus();
                }
                updateRegistration(7, viewModelIntentionStatus);
            }
            if ((dirtyFlags & 0xc010L) != 0) {
                if (viewModel != null) {
                    viewModelTime = viewModel.getTime();
                }
                updateRegistration(4, viewModelTime);
                viewModelTimeSizeInt0 = (viewModelTime != null ? viewModelTime.size() : 0) != 0;
            }
            if ((dirtyFlags & 0xc020L) != 0) {
                if (viewModel != null) {
                    viewModelPurpose = viewModel.getPurpose();
                }
                updateRegistration(5, viewModelPurpose);
                viewModelPurposeSizeInt0 = (viewModelPurpose != null ? viewModelPurpose.size() : 0) != 0;
            }
            if ((dirtyFlags & 0xc040L) != 0) {
                if (viewModel != null) {
                    viewModelScope = viewModel.getScope();
                }
                updateRegistration(6, viewModelScope);
                viewModelScopeSizeInt0 = (viewModelScope != null ? viewModelScope.size() : 0) != 0;
            }
            // For the remark text, null and empty both count as empty. The extra local bit
            // (0x20000 when empty, 0x10000 when not) decides whether the length is read below.
            if ((dirtyFlags & 0xc100L) != 0) {
                // viewModel.remarkInfo
                ObservableField<String> viewModelRemarkInfo = null;
                if (viewModel != null) {
                    viewModelRemarkInfo = viewModel.getRemarkInfo();
                }
                updateRegistration(8, viewModelRemarkInfo);
                if (viewModelRemarkInfo != null) {
                    viewModelRemarkInfoGet = viewModelRemarkInfo.get();
                }
                viewModelRemarkInfoIsEmpty = TextUtils.isEmpty(viewModelRemarkInfoGet);
                if ((dirtyFlags & 0xc100L) != 0) {
                    if (viewModelRemarkInfoIsEmpty) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc400L) != 0) {
                // viewModel.remarkName
                ObservableField<String> viewModelRemarkName = null;
                if (viewModel != null) {
                    viewModelRemarkName = viewModel.getRemarkName();
                }
                updateRegistration(10, viewModelRemarkName);
                if (viewModelRemarkName != null) {
                    viewModelRemarkNameGet = viewModelRemarkName.get();
                }
            }
            if ((dirtyFlags & 0xe000L) != 0) {
                if (viewModel != null) {
                    viewModelType = viewModel.getType();
                }
                updateRegistration(13, viewModelType);
                viewModelTypeSizeInt0 = (viewModelType != null ? viewModelType.size() : 0) != 0;
            }
        }
        // viewModel.remarkInfo.get().length()
        int viewModelRemarkInfoLength = 0;
        // The length is read only on the non-empty branch: "hello" gives 5, while null or empty
        // text stays at 0 without a call.
        if ((dirtyFlags & 0x10000L) != 0 && viewModelRemarkInfoGet != null) {
            viewModelRemarkInfoLength = viewModelRemarkInfoGet.length();
        }
        // number of entered remark characters out of 200
        String viewModelRemarkInfoCountText = null;
        // Builds the counter text, for example "5/200" for "hello" and "0/200" for empty or null
        // text.
        if ((dirtyFlags & 0xc100L) != 0) {
            viewModelRemarkInfoCountText = (viewModelRemarkInfoIsEmpty ? 0 : viewModelRemarkInfoLength) + "/200";
        }

        if ((dirtyFlags & 0xc004L) != 0) {
            ViewBindingAdaptersKt.setVisibility(this.costGroup.getRoot(), viewModelCostSizeInt0);
            this.costGroup.setTags(viewModelCost);
        }
        // The tag item binding is reapplied only on a full invalidation or a new view model,
        // because it comes from a getter and is not observed.
        if ((dirtyFlags & 0xc000L) != 0) {
            this.costGroup.setTagCollection(viewModelTagItemBinding);
            this.purposeGroup.setTagCollection(viewModelTagItemBinding);
            this.scopeGroup.setTagCollection(viewModelTagItemBinding);
            this.timeGroup.setTagCollection(viewModelTagItemBinding);
            this.typeGroup.setTagCollection(viewModelTagItemBinding);
        }
        // Runs only after invalidateAll. It sets each group's fixed keyword string and installs
        // text watchers whose text-change callback calls the inverse listeners, pushing edits back
        // into the view model.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.costGroup.setKeyword("装修预算");
            this.purposeGroup.setKeyword("装修目的");
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkInfoEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkInfoListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkNameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkNameListener);
            this.scopeGroup.setKeyword("装修范围");
            this.timeGroup.setKeyword("拿房时间");
            this.typeGroup.setKeyword("装修类型");
        }
        if ((dirtyFlags & 0xc020L) != 0) {
            ViewBindingAdaptersKt.setVisibility(this.purposeGroup.getRoot(), viewModelPurposeSizeInt0);
            this.purposeGroup.setTags(viewModelPurpose);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            // The counter is updated in the same step as the remark text, so the two always
            // reflect the same value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkInfoEdit, viewModelRemarkInfoGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkCountText, viewModelRemarkInfoCountText);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkNameEdit, viewModelRemarkNameGet);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
            ViewBindingAdaptersKt.setVisibility(this.scopeGroup.getRoot(), viewModelScopeSizeInt0);
            this.scopeGroup.setTags(viewModelScope);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            // Hands the status item binding and list to the RecyclerView adapter helper; with a
            // null view model both arguments are null.
            BindingRecyclerViewAdapters.setAdapter(this.intentionStatusList, viewModelIntentStatusItemBinding, viewModelIntentionStatus, null, null, null, null);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            BindingRecyclerViewAdapters.setAdapter(this.intentionSubStatusList, viewModelTagItemBinding, viewModelIntentionSubStatus, null, null, null, null);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
            ViewBindingAdaptersKt.setVisibility(this.timeGroup.getRoot(), viewModelTimeSizeInt0);
            this.timeGroup.setTags(viewModelTime);
        }
        if ((dirtyFlags & 0xe000L) != 0) {
            ViewBindingAdaptersKt.setVisibility(this.typeGroup.getRoot(), viewModelTypeSizeInt0);
            this.typeGroup.setTags(viewModelType);
        }
        // Flushes each nested group so the tags, keywords and item bindings set above reach its
        // views in this same pass.
        executeBindingsOn(scopeGroup);
        executeBindingsOn(typeGroup);
        executeBindingsOn(timeGroup);
        executeBindingsOn(purposeGroup);
        executeBindingsOn(costGroup);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
