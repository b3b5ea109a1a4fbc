/*
 * Binds one quick-reply row: the reply position decides the invisible state passed for
 * replyTextView, and the QuickReply's word becomes the text of deleteTextView. Each setter records
 * which input changed as a bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the object lock and updates only the views whose inputs changed.
 * invalidateAll, called from the constructor, forces both updates on the first pass.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.QuickReply;

public class ItemEditQuickReplyBindingImpl extends ItemEditQuickReplyBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The edit view has an id but no binding expression, so it is located by id and stored in
        // slot 3 of the four-slot bindings array.
        sViewsWithIds.put(R.id.edit, 3);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ItemEditQuickReplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemEditQuickReplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.replyTextView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deleteTextView.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has already run at this point, so invalidateAll replaces its
        // all-ones value with 0x4 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending per-variable bits, because 0x4 alone
                // already matches both update masks used in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            // The value is unboxed, so a null passed for id 19 throws NullPointerException; an
            // unknown id changes nothing and returns false.
            setReplyPosition((Integer) variable);
        }
        else if (29 == variableId) {
            setQuickReply((QuickReply) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReplyPosition(int ReplyPosition) {
        this.mReplyPosition = ReplyPosition;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setQuickReply(@Nullable QuickReply QuickReply) {
        this.mQuickReply = QuickReply;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor gets a local field count of 0, so no observable fields are
        // registered and no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step means a setter that runs during this
            // bind marks new work instead of having it cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int replyPosition = this.mReplyPosition;
        String quickReplyWord = null;
        boolean viewInvisible = false;
        QuickReply quickReply = this.mQuickReply;

        // Mask 0x5 matches replyPosition or a full invalidate; for example, setQuickReply alone
        // sets only 0x2, so visibility is left untouched and only the text is rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            // the first reply hides this view
            viewInvisible = replyPosition == 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (quickReply != null) {
                quickReplyWord = quickReply.getWord();
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdaptersKt.setInvisible(this.replyTextView, viewInvisible);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.deleteTextView, quickReplyWord);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): replyPosition
        flag 1 (0x2L): quickReply
        flag 2 (0x4L): null
    flag mapping end*/
}
