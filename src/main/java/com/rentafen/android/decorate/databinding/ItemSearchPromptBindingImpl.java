/*
 * Binds a search prompt row: the root LinearLayout gets a click listener, and tipView shows the
 * model's search tip as a SpannableString. setCallback and setModel store their values and set
 * dirty bits 0 and 1. invalidateAll sets bit 2, the only bit that attaches the click listener, so
 * the listener is attached on the first pass after construction. Clicks bypass the dirty flags:
 * the click handler reads mCallback and mModel directly when the click happens and passes the
 * model to the callback's onItemClick.
 */
package com.rentafen.android.decorate.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.generated.callback.OnClickListener;

public class ItemSearchPromptBindingImpl extends ItemSearchPromptBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView tipView;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback20;

    public ItemSearchPromptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 2-slot array: slot 0 is the root layout and slot 1 is the tip text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemSearchPromptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tipView = (TextView) bindings[1];
        this.tipView.setTag(null);
        setRootTag(root);
        // Created once here with source id 1; the same listener object is reused on every bind.
        mCallback20 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone triggers both the listener attach and the tip text, because the 0x6
                // mask includes it.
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
        // Unknown ids return false; the cast throws if a value of another type is passed.
        if (20 == variableId) {
            setCallback((com.rentafen.android.decorate.ui.cases.BaseSearchActivity.SearchResultClick) variable);
        }
        else if (29 == variableId) {
            setModel((com.rentafen.android.decorate.common.http.response.CaseAndShopSearchModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallback(@Nullable com.rentafen.android.decorate.ui.cases.BaseSearchActivity.SearchResultClick Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            // Bit 0 is in neither mask in executeBindings, so changing only the callback rebinds
            // nothing. The new callback still takes effect because the click handler reads the
            // field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable com.rentafen.android.decorate.common.http.response.CaseAndShopSearchModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 1 makes the next pass reread the search tip.
            mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentafen.android.decorate.common.http.response.CaseAndShopSearchModel model = mModel;
        SpannableString modelSearchTip = null;

        // 0x6 covers bits 1 and 2, meaning a model change or a full invalidate; with a null model
        // the tip stays null and null is passed to the text view.
        if ((dirtyFlags & 0x6L) != 0) {



                if (model != null) {
                    // read model.searchTip
                    modelSearchTip = model.getSearchTip();
                }
        }
        // Only a full invalidate attaches the listener; the listener object never changes, so
        // attaching it once is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipView, modelSearchTip);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // callback
        com.rentafen.android.decorate.ui.cases.BaseSearchActivity.SearchResultClick callback = mCallback;
        // model
        com.rentafen.android.decorate.common.http.response.CaseAndShopSearchModel model = mModel;



        // The callback and model are read when the click happens, not from the last bind; with no
        // callback set the click is ignored, and the model is passed even when null. sourceId goes
        // unchecked because this binding has a single listener.
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {




            callback.onItemClick(model);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): callback
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
