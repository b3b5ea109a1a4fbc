/*
 * Binds one AskForTelCardDetail row by loading its picture URL into the image and its title into
 * the title text. Only two dirty bits exist, 0x1 for a new item and 0x2 for a full refresh. No
 * fields inside the item are observed, so a changed picture URL or title shows only after setItem
 * is called again. The title view is held only by this class, not by the base.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public class DialogAskForTelTypesItemBindingImpl extends DialogAskForTelTypesItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the action view is listed with a fixed slot (3); the other views are located by
        // mapping without an id entry.
        sViewsWithIds.put(R.id.action, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleView;

    public DialogAskForTelTypesItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots result: 0 root, 1 picture, 2 title, 3 action.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogAskForTelTypesItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives only the action view (slot 3) and the picture (slot 1); the
        // title is kept in this class.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.picView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The title needs its own field because the base class declares no title view.
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies in the 0x3 mask, so the first pass writes both views even with no item
                // set.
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
        // Only variable id 29 is accepted and routed to setItem; any other id returns false.
        if (29 == variableId) {
            setItem((com.rentafen.android.decorate.common.http.response.AskForTelCardDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.rentafen.android.decorate.common.http.response.AskForTelCardDetail Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings re-read the picture URL and title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no field change ever marks this row dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and reset under the lock so that a concurrent setItem is kept for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemPicUrl = null;
        java.lang.String itemTitle = null;
        com.rentafen.android.decorate.common.http.response.AskForTelCardDetail item = mItem;

        // With a null item, both strings stay null and are still written below, so a recycled row
        // drops its previous picture URL and title.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.picUrl
                    itemPicUrl = item.getPicUrl();
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.picView, itemPicUrl, null, null, null, null);
            // TextViewBindingAdapter.setText compares against the current text first, so an
            // unchanged title leaves the view alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
