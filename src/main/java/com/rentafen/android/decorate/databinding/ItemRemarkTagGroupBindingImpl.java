/*
 * Binds a tag group row: a title TextView shows a keyword string, and a RecyclerView lists Tag
 * items through an ItemBinding from the BindingCollectionAdapter library. Each setter stores its
 * value, sets one bit in mDirtyFlags under the object lock, reports the property change and
 * requests a rebind. executeBindings later takes and clears those bits and pushes only the
 * affected values to the views. The constructor works from an array of root views, takes the two
 * views from the mapped bindings array and calls invalidateAll, so the first pass writes both
 * views.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ItemRemarkTagGroupBindingImpl extends ItemRemarkTagGroupBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemRemarkTagGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings fills a 2-slot array from the roots; the next constructor reads slot 1 as
        // the list and slot 0 as the title.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    public ItemRemarkTagGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (RecyclerView) bindings[1]
            , (TextView) bindings[0]
            );
        // Resets the view tags to null after mapping, so the views no longer hold binding markers.
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 3, which no setter uses; both masks in executeBindings include it, so
        // every view is rewritten on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, when a setter or invalidateAll has run since the
            // last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the integer variable id and casts the value; a value of the wrong type
        // throws ClassCastException, and an unknown id returns false without changing state.
        if (27 == variableId) {
            setKeyword((String) variable);
        }
        else if (13 == variableId) {
            setTags((java.util.List<com.rentafen.android.decorate.common.http.response.Tag>) variable);
        }
        else if (12 == variableId) {
            setTagCollection((ItemBinding<com.rentafen.android.decorate.common.http.response.Tag>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setKeyword(@Nullable String Keyword) {
        this.mKeyword = Keyword;
        synchronized(this) {
            // Bit 0 marks the keyword, so only the title is rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setTags(@Nullable java.util.List<com.rentafen.android.decorate.common.http.response.Tag> Tags) {
        this.mTags = Tags;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTagCollection(@Nullable ItemBinding<com.rentafen.android.decorate.common.http.response.Tag> TagCollection) {
        this.mTagCollection = TagCollection;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared in one locked step, so a setter called during binding sets
        // fresh bits for a later pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String keyword = mKeyword;
        java.util.List<com.rentafen.android.decorate.common.http.response.Tag> tags = mTags;
        ItemBinding<com.rentafen.android.decorate.common.http.response.Tag> tagCollection = mTagCollection;

        // 0xe covers bits 1, 2 and 3: a change to tags or tagCollection, or a full invalidate,
        // resets the adapter with both current values, passing null for the four remaining adapter
        // arguments.
        if ((dirtyFlags & 0xeL) != 0) {
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, tagCollection, tags, null, null, null, null);
        }
        // 0x9 covers bits 0 and 3, so only a keyword change or a full invalidate rewrites the
        // title; for example, after setTags alone dirtyFlags is 0x2 and this branch is skipped.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, keyword);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): keyword
        flag 1 (0x2L): tags
        flag 2 (0x4L): tagCollection
        flag 3 (0x8L): null
    flag mapping end*/
}
