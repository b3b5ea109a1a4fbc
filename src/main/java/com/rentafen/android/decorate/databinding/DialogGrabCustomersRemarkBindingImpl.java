/*
 * Keeps a remark edit box and the view model's remark ObservableField in step both ways, for a
 * dialog whose root is a RelativeLayout. The constructor collects the nine views by index, clears
 * their tags and calls invalidateAll, so the first executeBindings fills the edit box and attaches
 * the text watcher. A change can arrive three ways: setViewModel sets bit 0x2, a change notice
 * from the observed field sets bit 0x1 through onFieldChange, and typing runs remarkWatcher, which
 * writes the text back into the field. mDirtyFlags is shared state that is read and written only
 * under synchronized(this), and executeBindings takes a copy and clears it before it reads the
 * view model.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public class DialogGrabCustomersRemarkBindingImpl extends DialogGrabCustomersRemarkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the array that mapBindings fills. Slot 0 (the root) and slot 1
        // (the edit box content) have no entry here, and the constructor clears their tags after
        // mapping.
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.filter, 3);
        sViewsWithIds.put(R.id.filter_following, 4);
        sViewsWithIds.put(R.id.filter_has_intent, 5);
        sViewsWithIds.put(R.id.filter_no_intent, 6);
        sViewsWithIds.put(R.id.close, 7);
        sViewsWithIds.put(R.id.save, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener remarkWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the edit box's current text and stores it in the view model's remark field. If
            // the view model or its field is null, the typed text is dropped.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(content);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getRemarkField()
            androidx.databinding.ObservableField<java.lang.String> viewModelRemarkField = null;
            // viewModel
            com.rentafen.android.decorate.ui.grab.GrabCustomersRemarkDialogViewModel viewModel = mViewModel;
            // viewModel.getRemarkField() != null
            boolean viewModelRemarkFieldJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelRemarkField = viewModel.getRemarkField();
                viewModelRemarkFieldJavaLangObjectNull = (viewModelRemarkField) != (null);
                if (viewModelRemarkFieldJavaLangObjectNull) {




                    viewModelRemarkField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public DialogGrabCustomersRemarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 9 slots, so it covers indices 0 to 8, and 8 is the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogGrabCustomersRemarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, which matches the single slot 0 that
        // updateRegistration uses for the remark field. The indices follow the base constructor's
        // parameter order: close 7, content 1, filter 3, the three radio buttons 4 to 6, save 8
        // and title 2.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[1]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        this.content.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Only bit 0x4 attaches remarkWatcher in executeBindings, so without this call the edit
        // box would never write back to the view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the bit rather than ORing it in, which is enough because 0x4 alone
                // passes the 0x7 test in executeBindings and reruns every binding.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with every bit set, so a new instance reports pending work until
            // its first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the same id setViewModel passes to notifyPropertyChanged. Any other id returns
        // false, so the caller can tell the variable is not part of this layout.
        if (com.rentafen.android.decorate.BR.viewModel == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.grab.GrabCustomersRemarkDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.grab.GrabCustomersRemarkDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the view model as replaced. The rebind that follows reads getRemarkField()
            // again and moves the observation to the new field.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property-change callbacks registered on this binding under BR.viewModel.
        notifyPropertyChanged(com.rentafen.android.decorate.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the remark field registered in executeBindings. Any other id returns
        // false, which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRemarkField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRemarkField(androidx.databinding.ObservableField<java.lang.String> ViewModelRemarkField, int fieldId) {
        // fieldId 0 is the data binding library's all-properties id, which a plain ObservableField
        // sends when its value is set. Returning true asks the base class to schedule a rebind.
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
            // The copy and the clear happen under the lock. A change that arrives while the
            // bindings run then sets fresh bits and causes another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRemarkFieldGet = null;
        com.rentafen.android.decorate.ui.grab.GrabCustomersRemarkDialogViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelRemarkField = null;

        // Any of the three bits means the text must be read again. Example: setViewModel(null)
        // sets 0x2, the field stays null, updateRegistration(0, null) drops the old observation,
        // and the edit box is given null text.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getRemarkField()
                    viewModelRemarkField = viewModel.getRemarkField();
                }
            // This runs even when the field is null, so the previous field is unregistered and no
            // longer triggers rebinds.
            updateRegistration(0, viewModelRemarkField);


            if (viewModelRemarkField != null) {
                // read viewModel.getRemarkField().get()
                viewModelRemarkFieldGet = viewModelRemarkField.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The library's setText adapter skips the write when the text has not changed. That
            // stops the loop of watcher, field, setText and watcher again from repeating.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, viewModelRemarkFieldGet);
        }
        // Only a full rebind attaches the watcher, so a change to the field or the view model does
        // not attach it again.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.content, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkWatcher);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.remarkField
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
