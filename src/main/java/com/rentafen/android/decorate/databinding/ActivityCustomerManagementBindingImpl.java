/*
 * Binds the customer-management activity layout to typed view fields. The constructor maps the
 * root and four views with ids into a five-slot array and passes them to the base class by slot
 * index. It also holds a view model. No binding expressions read that view model, so
 * executeBindings only clears the dirty flags.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

public class ActivityCustomerManagementBindingImpl extends ActivityCustomerManagementBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot in the bindings array that mapBindings fills, and slot 0 is
        // always the root LinearLayout; the super call below reads views back by these slot
        // numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_close, 1);
        sViewsWithIds.put(R.id.city, 2);
        sViewsWithIds.put(R.id.search_bar, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityCustomerManagementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root in slot 0 plus the four id'd views in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityCustomerManagementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is registered. The casts follow
        // the base constructor's parameter order (city, fragment_container, search_bar,
        // title_close), not slot order, which is why the indexes run 2, 4, 3, 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag served only to locate it during mapping, so it is cleared afterward.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single nonzero bit is enough to make hasPendingBindings report true until the
                // next executeBindings.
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
        // 29 is the one variable id this binding accepts, and it routes to setViewModel; any other
        // id returns false so the caller knows the variable was not taken.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.customers.CustomerManagementListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.customers.CustomerManagementListViewModel ViewModel) {
        // The view model is only stored, with no dirty bit set and no rebind requested, because no
        // expression in this layout reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The field initializer runs after the super constructor returns, so this all-ones value is
     * immediately replaced by the single bit that invalidateAll sets in the constructor.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
