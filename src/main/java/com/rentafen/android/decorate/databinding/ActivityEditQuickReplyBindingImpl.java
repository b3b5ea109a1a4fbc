/*
 * Concrete binding that shows the quick-reply count in the title and fills the RecyclerView from
 * the view model's items. setViewModel and the change callbacks for the observable count (local
 * field 0) and the LiveData items (local field 1) each set a dirty bit and request a rebind.
 * executeBindings takes those bits and, using the 0xd and 0xe masks, recomputes only the title,
 * only the list, or both. Observer registrations are refreshed on every pass, so a replaced view
 * model's observables are swapped in.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

public class ActivityEditQuickReplyBindingImpl extends ActivityEditQuickReplyBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the two views without expressions get id entries here; titleText and quickReplyList
        // fill slots 1 and 2 through their binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.back, 4);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityEditQuickReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityEditQuickReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two observables registered in executeBindings at
        // indexes 0 and 1.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.titleText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quickReplyList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 is in both the 0xd and 0xe masks, so a full invalidation recomputes both
                // the title and the list.
                mDirtyFlags = 0x8L;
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
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 is in both masks, so replacing the view model refreshes the title and the
            // list; notifyPropertyChanged(29) then tells anyone observing this binding that the
            // variable changed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration or updateLiveDataRegistration, so
        // 0 is the count and 1 is the items; any other index is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCount((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelItems((androidx.lifecycle.LiveData<java.util.List<java.lang.Object>>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelCount(androidx.databinding.ObservableInt ViewModelCount, int fieldId) {
        // Only fieldId 0 marks the count dirty; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> ViewModelItems, int fieldId) {
        // Only fieldId 0 marks the items dirty; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives while bindings
        // run sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyViewModel viewModel = mViewModel;
        int viewModelCount = 0;
        java.lang.String viewModelCountViewModelJavaLangStringTotal = null;
        OnItemBindClass<java.lang.Object> viewModelItemBinding1 = null;
        androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> viewModelItems = null;
        androidx.databinding.ObservableInt viewModelCount2 = null;
        java.util.List<java.lang.Object> viewModelItemsGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers bit 0 (count changed), bit 2 (view model replaced) and bit 3 (full
            // rebind).
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelCount2 = viewModel.getCount();
                }
                // Registration moves the listener to the current ObservableInt, or drops it when
                // the view model or its count is null.
                updateRegistration(0, viewModelCount2);

                if (viewModelCount2 != null) {
                    viewModelCount = viewModelCount2.get();
                }

                // With a count of 3 the title ends in "（3/10）"; with a null view model or a null
                // count it ends in "（0/10）".
                viewModelCountViewModelJavaLangStringTotal = ("常用语列表（" + viewModelCount) + "/10）";
            }

            // 0xe covers bit 1 (items changed), bit 2 and bit 3.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelItemBinding1 = viewModel.getItemBinding();
                    viewModelItems = viewModel.getItems();
                }
                updateLiveDataRegistration(1, viewModelItems);

                if (viewModelItems != null) {
                    // getValue can return null before the LiveData has a value, and in that case
                    // the list is given null items.
                    viewModelItemsGetValue = viewModelItems.getValue();
                }
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelCountViewModelJavaLangStringTotal);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // ItemBinding.of wraps the view model's OnItemBindClass, and null is passed for the
            // four remaining options.
            BindingRecyclerViewAdapters.setAdapter(this.quickReplyList, ItemBinding.of(viewModelItemBinding1), viewModelItemsGetValue, null, null, null, null);
        }
    }
    // bit 0: viewModel.count, bit 1: viewModel.items, bit 2: viewModel, bit 3: full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
