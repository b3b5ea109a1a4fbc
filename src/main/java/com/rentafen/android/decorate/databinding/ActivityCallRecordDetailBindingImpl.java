/*
 * Binds a call-record detail screen to a CallRecordDetailViewModel. setViewModel, or a change to
 * the view model's observable record, marks dirty bits and requests a rebind. executeBindings
 * later reads the current record and pushes its fields into the text views, the header image
 * visibility and the recording list adapter. The bits in mDirtyFlags are shared between the
 * setters, the change callbacks and executeBindings, and each access to them is guarded by
 * synchronizing on the binding itself. Only one observable is tracked: the record field,
 * registered in slot 0 on every bind.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.source.remote.CallBackRecord;
import com.rentafen.android.decorate.ui.records.CallRecordDetailViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ActivityCallRecordDetailBindingImpl extends ActivityCallRecordDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views reached only by id get binding slots 9 to 14, and slots 0 to 8 hold the views located
     * by their binding tags, so mapBindings must be asked for 15 entries.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_close, 9);
        sViewsWithIds.put(R.id.order_create_time_label, 10);
        sViewsWithIds.put(R.id.order_num_label, 11);
        sViewsWithIds.put(R.id.order_remark_label, 12);
        sViewsWithIds.put(R.id.order_remark_edit, 13);
        sViewsWithIds.put(R.id.call_record_action_call, 14);
    }
    // dirty flags
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout2;
    @NonNull
    public final android.widget.TextView remarkText;

    public ActivityCallRecordDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the local field count, which reserves the single observable slot that
     * onFieldChange handles as id 0. Once super has assigned the shared view fields, the tags that
     * located the bound views are cleared, and invalidateAll schedules the first full bind,
     * replacing the initial -1 flags with 0x4.
     */
    public ActivityCallRecordDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        this.headerImage.setTag(null);
        this.durationText.setTag(null);
        this.phoneText.setTag(null);
        this.timeText.setTag(null);
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.remarkText = (android.widget.TextView) bindings[7];
        this.remarkText.setTag(null);
        this.nameText.setTag(null);
        this.answerPhoneText.setTag(null);
        this.recordList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 means a full rebind, 0x2 a new view model and 0x1 a change inside the record field.
     * Assigning rather than OR-ing is enough here because 0x4 alone already passes every 0x7 test
     * in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    /**
     * Only variable id 29 is accepted, the same id that setViewModel reports through
     * notifyPropertyChanged; any other id returns false so the caller can tell the variable is not
     * part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.records.CallRecordDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The reference is stored before the dirty bit is set, so the rebind requested here reads the
     * new value; a null view model is allowed and binds as if no record were present.
     */
    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.records.CallRecordDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onRecordChanged((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.source.remote.CallBackRecord>) object, fieldId);
        }
        return false;
    }
    public final boolean onRecordChanged(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.source.remote.CallBackRecord> record, int fieldId) {
        // Only a whole-object notification (BR._all), which is what ObservableField.set sends,
        // marks the record dirty; returning true tells the base class to schedule a rebind.
        if (fieldId == com.rentafen.android.decorate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving while the views
        // are being updated sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallRecordDetailViewModel viewModel = mViewModel;
        CallBackRecord record = null;
        String phoneUserName = null;
        String remark = null;
        ItemBinding itemBinding = null;
        int headerImageVisibility = 0;
        String connectDuration = null;
        String connectTimeStr = null;
        String answerPhone = null;
        String answerName = null;
        List recordItems = null;
        boolean phoneUserNameEmpty = false;
        boolean remarkEmpty = false;

        // Any of 0x1, 0x2 or 0x4 means the view model or its record may have changed, so every
        // value is read again from scratch.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<CallBackRecord> recordField = null;
            String callDirection = null;
            if (viewModel != null) {
                // read viewModel.record
                recordField = viewModel.getRecord();
                // read viewModel.itemBinding
                itemBinding = viewModel.getItemBinding();
            }
            // Registering on each pass moves the slot 0 listener to the current record field, or
            // to none when the view model is null, so an old field no longer triggers rebinds.
            updateRegistration(0, recordField);

            if (recordField != null) {
                // read viewModel.record.get()
                record = recordField.get();
            }

            // With a null record every field stays null, so the texts bind as null, the remark
            // takes the placeholder and the header image stays visible.
            if (record != null) {
                // read viewModel.record.get().phoneUserName
                phoneUserName = record.getPhoneUserName();
                // read viewModel.record.get().remark
                remark = record.getRemark();
                // read viewModel.record.get().callDirection
                callDirection = record.getCallDirection();
                // read viewModel.record.get().connectDuration
                connectDuration = record.getConnectDuration();
                // read viewModel.record.get().connectTimeStr
                connectTimeStr = record.getConnectTimeStr();
                // read viewModel.record.get().answerPhone
                answerPhone = record.getAnswerPhone();
                // read viewModel.record.get().answerName
                answerName = record.getAnswerName();
                // read viewModel.record.get().recordList
                recordItems = record.getRecordList();
            }

            phoneUserNameEmpty = TextUtils.isEmpty(phoneUserName);
            remarkEmpty = TextUtils.isEmpty(remark);
            // TextUtils.equals accepts null, so a missing direction simply compares unequal to
            // "2".
            boolean callIn = TextUtils.equals(callDirection, "2");
            if ((dirtyFlags & 0x7L) != 0) {
                // These branch bits are added only to the local copy and steer later steps of this
                // pass; bit 0x40, meaning an empty name, is the one checked below when picking the
                // phone text.
                if (phoneUserNameEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (remarkEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (callIn) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // the header image is hidden for call direction "2"
            headerImageVisibility = callIn ? View.INVISIBLE : View.VISIBLE;
        }

        // an empty remark shows placeholder text
        if ((dirtyFlags & 0x7L) != 0) {
            if (remarkEmpty) {
                remark = "\u6682\u65e0\u5907\u6ce8";
            }
        }
        else {
            remark = null;
        }

        // the phone user id stands in for an empty phone user name
        String phoneUserText = null;
        // The id is read only when the name was empty and a record exists; for example a name of
        // "" with id "u1" shows "u1", while a null record leaves the text null.
        if ((dirtyFlags & 0x40L) != 0 && record != null) {
            phoneUserText = record.getPhoneUserId();
        }
        if ((dirtyFlags & 0x7L) != 0) {
            if (!phoneUserNameEmpty) {
                phoneUserText = phoneUserName;
            }
        }
        else {
            phoneUserText = null;
        }

        // All views are written together whenever any of the three bits was set; there is no
        // per-field skipping.
        if ((dirtyFlags & 0x7L) != 0) {
            this.headerImage.setVisibility(headerImageVisibility);
            TextViewBindingAdapter.setText(this.durationText, connectDuration);
            TextViewBindingAdapter.setText(this.phoneText, phoneUserText);
            TextViewBindingAdapter.setText(this.timeText, connectTimeStr);
            TextViewBindingAdapter.setText(this.remarkText, remark);
            TextViewBindingAdapter.setText(this.nameText, answerName);
            TextViewBindingAdapter.setText(this.answerPhoneText, answerPhone);
            // The list takes the view model's item binding and the record's recording list, and
            // both are null when there is no view model or record.
            BindingRecyclerViewAdapters.setAdapter(this.recordList, itemBinding, recordItems, null, null, null, null);
        }
    }
}
