/*
 * Binds one call-recording record to a list row by writing the record's call-time string into the
 * time text view; the player view is only located, not bound. The setter and setVariable store the
 * record, set a dirty bit and request a rebind. executeBindings later reads and clears those bits
 * under the lock before it updates the text. The constructor ends with invalidateAll, so the first
 * pass runs even before any record is set.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemCallRecordingRecordsBindingImpl extends ItemCallRecordingRecordsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The player has no binding expression, so it is located by its id into slot 2 of the
        // three-slot array.
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.player, 2);
    }
    @NonNull
    public final android.widget.LinearLayout root;

    public ItemCallRecordingRecordsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemCallRecordingRecordsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.rentafen.android.decorate.ui.player.RecordPlayerView) bindings[2]
            );
        this.callTimeText.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind uses bit 1, and executeBindings treats it like a record change.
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
        // 29 is the BR id of the layout variable
        if (29 == variableId) {
            setCallRecord((com.rentafen.android.decorate.common.source.remote.CallRecordingRecord) variable);
        }
        else {
            // Other ids are refused, so the caller can tell that the variable is not this
            // layout's.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallRecord(@Nullable com.rentafen.android.decorate.common.source.remote.CallRecordingRecord CallRecord) {
        this.mCallRecord = CallRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked here; the record is read again
        // only after it is set again or after invalidateAll.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setter that runs during this pass marks its bit
            // again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String callRecordCallTimeString = null;
        com.rentafen.android.decorate.common.source.remote.CallRecordingRecord callRecord = mCallRecord;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null record leaves the string null, which clears the time text.
                if (callRecord != null) {
                    // read callRecord.getCallTimeString()
                    callRecordCallTimeString = callRecord.getCallTimeString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callTimeText, callRecordCallTimeString);
        }
    }
    // bit 0: record changed, bit 1: full rebind requested
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
