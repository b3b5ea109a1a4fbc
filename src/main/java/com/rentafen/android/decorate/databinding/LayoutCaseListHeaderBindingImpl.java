/*
 * Binds the case list header, where four TextViews under a FrameLayout show the pass, pending,
 * refuse and draft strings of the current CaseVerifyStatusCount. Setting the model, or calling
 * invalidateAll, raises a bit in mDirtyFlags and requests a rebind. executeBindings later copies
 * the flags and clears them under the object lock, then writes the four strings into the views.
 * The lock guards only the flag word, so a bit raised while a pass runs is kept for the next pass.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.http.response.CaseVerifyStatusCount;

public class LayoutCaseListHeaderBindingImpl extends LayoutCaseListHeaderBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id table, so mapBindings fills slots 0 to 4 without
        // any id lookup.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;

    public LayoutCaseListHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array: slot 0 is the FrameLayout root and slots 1 to 4
        // are the TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LayoutCaseListHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable field is watched, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each view's tag is cleared once the view is mapped. setRootTag then records this binding
        // on the root, so later lookups on that root find it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the texts follow the model on the first pass. The field
        // initializer's value of all ones is replaced here by 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and is separate from the 0x1 that the setter
                // raises. executeBindings accepts either bit through its 0x3 mask.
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
        // Only variable id 29 is recognised, and any other id returns false. A value of the wrong
        // type for id 29 fails the cast with ClassCastException.
        if (29 == variableId) {
            setCaseVerifyStatusCount((CaseVerifyStatusCount) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCaseVerifyStatusCount(@Nullable CaseVerifyStatusCount CaseVerifyStatusCount) {
        this.mCaseVerifyStatusCount = CaseVerifyStatusCount;
        synchronized(this) {
            // Worked example: with the flags at 0, setting a model makes them 0x1. Since 0x1 & 0x3
            // is non-zero, the next executeBindings rewrites all four texts.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 29 are told before the rebind is requested, so they see the change
        // before the views are rewritten.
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
            // Reading and zeroing the flags in one locked step means a racing setter either lands
            // in this pass or leaves its bit for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountPass = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountPending = null;
        // The model is read once into a local variable, so all four texts come from the same
        // object even if the field is replaced during the bind.
        com.rentafen.android.decorate.common.http.response.CaseVerifyStatusCount caseVerifyStatusCount = mCaseVerifyStatusCount;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountRefuse = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountDraft = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four strings stay null, and the views below are set to
                // null text rather than keeping their old counts.
                if (caseVerifyStatusCount != null) {
                    // read mCaseVerifyStatusCount.pass
                    androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountPass = caseVerifyStatusCount.getPass();
                    // read mCaseVerifyStatusCount.pending
                    androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountPending = caseVerifyStatusCount.getPending();
                    // read mCaseVerifyStatusCount.draft
                    androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountDraft = caseVerifyStatusCount.getDraft();
                    // read mCaseVerifyStatusCount.refuse
                    androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountRefuse = caseVerifyStatusCount.getRefuse();
                }
        }
        // This check repeats the first and passes whenever the 0x1 bit or the 0x2 bit was set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountPass);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountPending);
            // mboundView3 receives the refuse count and mboundView4 the draft count, an order
            // different from the reads above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountRefuse);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxMCaseVerifyStatusCountDraft);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
