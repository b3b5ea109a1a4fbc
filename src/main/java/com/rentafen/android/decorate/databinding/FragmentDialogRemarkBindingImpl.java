/*
 * Binds the edit box remark two ways to RemarkDialogViewModel.getRemark() for a dialog whose root
 * is a ConstraintLayout. The text flows out to the edit box in executeBindings and back into the
 * field through remarkWatcher. The constructor maps nine views, clears the tags on the root and
 * the edit box, then marks a full rebind. Three bits in mDirtyFlags, all read and written under
 * synchronized(this), record what changed: 0x1 when the observed field notifies, 0x2 when
 * setViewModel replaces the model, and 0x4 for a full rebind. executeBindings takes and clears
 * those bits, then sets the text and, only on a full rebind, attaches the watcher.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.order.RemarkDialogViewModel;

public class FragmentDialogRemarkBindingImpl extends FragmentDialogRemarkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These indices name the slots that mapBindings fills. Slots 0 and 1, the root and remark,
        // are absent here and are found through the tags the constructor later clears.
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.filter, 3);
        sViewsWithIds.put(R.id.filter_following, 4);
        sViewsWithIds.put(R.id.filter_has_intent, 5);
        sViewsWithIds.put(R.id.filter_no_intent, 6);
        sViewsWithIds.put(R.id.action_close, 7);
        sViewsWithIds.put(R.id.action_save, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener remarkWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the typed text into the view model's remark field. Nothing is written when
            // the view model or getRemark() is null.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(remark);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getRemark()
            androidx.databinding.ObservableField<java.lang.String> viewModelRemark = null;
            // viewModel
            RemarkDialogViewModel viewModel = mViewModel;
            // viewModel.getRemark() != null
            boolean viewModelRemarkJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelRemark = viewModel.getRemark();
                viewModelRemarkJavaLangObjectNull = (viewModelRemark) != (null);
                if (viewModelRemarkJavaLangObjectNull) {




                    // Storing the text makes the field notify this binding, so
                    // onChangeViewModelRemark sets 0x1 and a rebind sends the same text back to
                    // remark.
                    viewModelRemark.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentDialogRemarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size, one slot for each index from 0 to 8 that the bindings use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentDialogRemarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, slot 0, for the remark field. The array elements are
        // passed in the base constructor's order, beginning with the close and save views at 7 and
        // 8.
        super(bindingComponent, root, 1
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[7]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[8]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.remark.setTag(null);
        setRootTag(root);
        // Sets only bit 0x4, and that bit alone installs remarkWatcher on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches the 0x7 mask too, so a full rebind also refreshes the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true until executeBindings clears the flags, including right after
            // construction, because the field starts as all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id matches the one passed to notifyPropertyChanged(BR.viewModel). An unmatched id returns
        // false and leaves the view model untouched.
        if (com.rentafen.android.decorate.BR.viewModel == variableId) {
            setViewModel((RemarkDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RemarkDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The next pass reads getRemark() from the new model and registers slot 0 on that
            // field in place of the old one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.rentafen.android.decorate.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed. Any other id returns false, which leaves the flags unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRemark((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRemark(androidx.databinding.ObservableField<java.lang.String> ViewModelRemark, int fieldId) {
        // Only whole-object notices, with id 0, mark the remark as dirty. Any other property id
        // from the field is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together under the lock means a change made during this
            // pass sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRemarkGet = null;
        RemarkDialogViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelRemark = null;

        // Example: a change in the field alone gives dirtyFlags 0x1, which is nonzero under 0x7,
        // so the text is read again, while the 0x4 test below fails and the watcher is not
        // attached a second time.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getRemark()
                    viewModelRemark = viewModel.getRemark();
                }
            // Passing null here removes any earlier registration, so a replaced model's field
            // stops causing rebinds.
            updateRegistration(0, viewModelRemark);


            if (viewModelRemark != null) {
                // read viewModel.getRemark().get()
                viewModelRemarkGet = viewModelRemark.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter does nothing when the new text matches what the edit box already shows,
            // which ends the round trip started by remarkWatcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remark, viewModelRemarkGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the after-text-changed step is used, by way of the inverse listener. The other
            // three callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remark, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkWatcher);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.remark
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
