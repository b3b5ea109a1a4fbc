/*
 * Binds one call-back record to a list row: it writes the connection time, the connection duration
 * and the answer name into three text views, and hides the icon when the call direction is "2".
 * Setting the record through setCallBackRecordItem or setVariable stores it, marks a dirty bit and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the lock and
 * writes all four views from the current record. The record field, the dirty flags and the view
 * references are shared by these methods, and the constructor must end with invalidateAll so that
 * the first pass runs.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemCallRecordSingleBindingImpl extends ItemCallRecordSingleBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider has no binding expression, so it is located by its id and placed in slot 5
        // of the bindings array; the other slots are filled from the tagged views.
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.divider, 5);
    }
    @NonNull
    public final android.widget.RelativeLayout root;
    @NonNull
    public final android.widget.TextView connectTimeText;
    @NonNull
    public final android.widget.TextView connectDurationText;

    public ItemCallRecordSingleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root, icon, label, time, duration and divider views that the next
        // constructor reads back by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemCallRecordSingleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Each located view's tag is cleared once its reference is held.
        this.iconView.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.connectTimeText = (android.widget.TextView) bindings[3];
        this.connectTimeText.setTag(null);
        this.connectDurationText = (android.widget.TextView) bindings[4];
        this.connectDurationText.setTag(null);
        this.labelView.setTag(null);
        // Links this binding to its root view; invalidateAll then replaces the all-ones initial
        // flags with 0x2, so the first executeBindings writes every view even before a record is
        // set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, because executeBindings treats a
                // full rebind and a record change the same way.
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
            setCallBackRecordItem((com.rentafen.android.decorate.common.source.remote.CallBackRecordItem) variable);
        }
        else {
            // Any other id is refused, so the caller learns that the variable belongs to another
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallBackRecordItem(@Nullable com.rentafen.android.decorate.common.source.remote.CallBackRecordItem CallBackRecordItem) {
        // The record is stored before its dirty bit is set, so the rebind that follows reads the
        // new record.
        this.mCallBackRecordItem = CallBackRecordItem;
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
            // The flags are copied and zeroed under the lock, so a setter called during this pass
            // sets its bit again and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean callBackRecordItemIsDir = false;
        java.lang.String callBackRecordItemConnectTimeStr = null;
        java.lang.String callBackRecordItemConnectDuration = null;
        int iconViewVisibility = 0;
        com.rentafen.android.decorate.common.source.remote.CallBackRecordItem callBackRecordItem = mCallBackRecordItem;
        java.lang.String callBackRecordItemAnswerName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null record every value keeps its default: the three texts are set to
                // null and the icon stays visible.
                if (callBackRecordItem != null) {
                    // read callBackRecordItem.connectTimeStr
                    callBackRecordItemConnectTimeStr = callBackRecordItem.getConnectTimeStr();
                    // read callBackRecordItem.connectDuration
                    callBackRecordItemConnectDuration = callBackRecordItem.getConnectDuration();
                    // read callBackRecordItem.callDirection
                    java.lang.String callBackRecordItemCallDirection = callBackRecordItem.getCallDirection();
                    // read callBackRecordItem.answerName
                    callBackRecordItemAnswerName = callBackRecordItem.getAnswerName();

                    // call direction "2" hides the icon
                    callBackRecordItemIsDir = TextUtils.equals(callBackRecordItemCallDirection, "2");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(callBackRecordItemIsDir) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // Example: a direction of "2" gives INVISIBLE, which hides the icon but keeps its
                // space; any other value, including null, gives VISIBLE.
                iconViewVisibility = ((callBackRecordItemIsDir) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Either bit updates all four views together, because no view depends on just one of the
        // flags.
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconView.setVisibility(iconViewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.connectTimeText, callBackRecordItemConnectTimeStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.connectDurationText, callBackRecordItemConnectDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, callBackRecordItemAnswerName);
        }
    }
    // bit 0: record changed, bit 1: full rebind requested
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
