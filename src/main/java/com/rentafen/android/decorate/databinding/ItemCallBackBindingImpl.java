/*
 * Binds one CallBackRecord to a call-back list row, filling a direction icon, a name text, a
 * duration text and a time label. The setter stores the record and sets bit 0x1 in mDirtyFlags;
 * invalidateAll sets bit 0x2. Either bit makes executeBindings refresh all four views. The flags
 * are read and written only while synchronized on the binding. The constructor calls
 * invalidateAll, so the row is drawn once even if no record is ever set.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.source.remote.CallBackRecord;

public class ItemCallBackBindingImpl extends ItemCallBackBinding {

    /**
     * Both tables are null, so mapBindings finds views only by their binding tags, with no
     * included layouts and no extra lookups by id.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The root and the two texts that have no field in the base binding are kept here: mboundView3
     * shows the name in the state color, and mboundView4 shows the duration.
     */
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    public long mDirtyFlags = -1L;

    public ItemCallBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root layout, 1 the icon, 2 the label, and 3 and 4 the two texts
        // kept in this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemCallBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags that mapBindings read, so those marker values do not stay on the views.
        this.icon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing; 0x2 alone is enough, because the 0x3 mask in
                // executeBindings treats it as a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set counts as pending, including the starting all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 29 is the only variable this binding accepts; any other id returns false and leaves
        // the binding unchanged.
        if (29 == variableId) {
            setCallBackRecord((com.rentafen.android.decorate.common.source.remote.CallBackRecord) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallBackRecord(@Nullable CallBackRecord callBackRecord) {
        // The field is written before the flag is set, so a rebind started by the flag already
        // sees the new record.
        this.mCallBackRecord = callBackRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property 29 and only schedules the rebind; the views change on the next
        // executeBindings.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a setter call made during binding sets
            // a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallBackRecord callBackRecord = this.mCallBackRecord;
        java.lang.String callDirection = null;
        java.lang.String connect = null;
        int callDirectionVisibility = 0;
        int stateColor = 0;
        java.lang.String connectDuration = null;
        java.lang.String connectTimeStr = null;
        java.lang.String phoneUserId = null;
        java.lang.String phoneUserName = null;
        java.lang.String phoneUserNameLabel = null;
        boolean phoneUserNameEmpty = false;
        boolean connected = false;
        boolean incoming = false;

        long dirty = dirtyFlags & 0x3L;
        if (dirty != 0){
            // With a null record, every string stays null. The name then counts as empty, and the
            // call counts as neither incoming nor connected, so the icon is hidden and the name
            // takes the dotRed color.
            if(callBackRecord != null) {
                phoneUserName = callBackRecord.getPhoneUserName();
                connectTimeStr = callBackRecord.getConnectTimeStr();
                connectDuration = callBackRecord.getConnectDuration();
                callDirection = callBackRecord.getCallDirection();
                connect = callBackRecord.getConnect();
            }
            phoneUserNameEmpty = TextUtils.isEmpty(phoneUserName);
            // Direction and connect state are strings compared with "1"; null, "0" or any other
            // value gives false.
            incoming = android.text.TextUtils.equals(String.valueOf(1),callDirection);
            connected = android.text.TextUtils.equals(String.valueOf(1),connect);
            if (dirty != 0) {
                // Bits 0x4 to 0x80 are set only on the local copy, to mark which branch was taken.
                // Only 0x80 is read later, to decide whether the user id is fetched.
                if(phoneUserNameEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            dirty = dirtyFlags & 0x3L;
            if (dirty != 0) {
                if(incoming) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            dirty = dirtyFlags & 0x3L;
            if (dirty != 0) {
                if(connected) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Example: direction "1" makes the icon VISIBLE; "0" makes it INVISIBLE, which still
            // keeps its space in the layout.
            callDirectionVisibility = incoming ? View.VISIBLE : View.INVISIBLE;
            // Example: connect "1" picks titlebar_text_color and anything else picks dotRed; the
            // color is resolved through mboundView3.
            stateColor = ViewDataBinding.getColorFromResource(mboundView3, connected ? R.color.titlebar_text_color : R.color.dotRed);
        }

        // the user id is only needed as a fallback when the user name is empty
        long dirty1 = dirtyFlags & 0x80L;
        if (dirty1 != 0){
            if(callBackRecord != null) {
                phoneUserId = callBackRecord.getPhoneUserId();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: name "" with id "u42" shows "u42"; name "A" shows "A", and the id is never
            // read.
            phoneUserNameLabel = phoneUserNameEmpty ? phoneUserId : phoneUserName;
            this.icon.setVisibility(callDirectionVisibility);
            TextViewBindingAdapter.setText(this.mboundView3, phoneUserNameLabel);
            this.mboundView3.setTextColor(stateColor);
            // Duration and time strings are passed to the views as they come, with no formatting
            // here.
            TextViewBindingAdapter.setText(this.mboundView4, connectDuration);
            TextViewBindingAdapter.setText(this.label, connectTimeStr);
        }

    }

}
