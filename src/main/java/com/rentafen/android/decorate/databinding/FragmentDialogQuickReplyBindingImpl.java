/*
 * Keeps the quick-reply dialog's reply text in two-way sync with the view model's quickReply
 * field, and derives the send button's enabled state and a length counter from it. Edits in
 * replyEdit reach inverseBindingListener through a text watcher, which writes the text into
 * quickReply. That field's change sets 0x1 through onFieldChange, and executeBindings then updates
 * the counter, the button and the EditText. setViewModel sets 0x2 and invalidateAll 0x4; the
 * constructor calls invalidateAll, so the first pass also attaches the watcher.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

public class FragmentDialogQuickReplyBindingImpl extends FragmentDialogQuickReplyBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // title and action_close fill slots 4 and 5 by id; no values are bound to them, so their
        // tags are not cleared.
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.action_close, 5);
    }
    // Writes the edited text back into viewModel.quickReply
    public androidx.databinding.InverseBindingListener inverseBindingListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String inVmQuickReplyGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(replyEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickReply != null
            boolean vmQuickReplyJavaLangObjectNull = false;
            // viewModel
            com.rentafen.android.decorate.ui.chat.quickreply.QuickReplyDialogViewModel viewModel = mViewModel;
            // viewModel.quickReply
            androidx.databinding.ObservableField<java.lang.String> vmQuickReply = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                vmQuickReply = viewModel.getQuickReply();

                vmQuickReplyJavaLangObjectNull = (vmQuickReply) != (null);
                if (vmQuickReplyJavaLangObjectNull) {




                    // Setting the field fires onChangeViewModelQuickReply and a rebind that calls
                    // setText on replyEdit with the same string; TextViewBindingAdapter.setText
                    // skips unchanged text, so the edit does not loop back into the watcher.
                    vmQuickReply.set(((java.lang.String) (inVmQuickReplyGet)));
                }
            }
        }
    };
    // dirty flags: 0x1 viewModel.quickReply, 0x2 viewModel, 0x4 invalidateAll; 0x8-0x40 are branch flags
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentDialogQuickReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped: 0 root, 1 replyEdit, 2 countText, 3 sendButton, 4 title, 5 close
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentDialogQuickReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, the quickReply ObservableField.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.sendButton.setTag(null);
        this.countText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.replyEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any bits with 0x4, which passes the 0x7 test and also the watcher
                // test, so the next pass does everything.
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
            if (29 == variableId) {
                setViewModel((com.rentafen.android.decorate.ui.chat.quickreply.QuickReplyDialogViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.quickreply.QuickReplyDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is inside mask 0x7, so a new view model reruns every value binding but does not
            // re-add the watcher, which is gated on 0x4.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuickReply((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelQuickReply(androidx.databinding.ObservableField<java.lang.String> ViewModelQuickReply, int fieldId) {
        // Only field id 0 counts; other ids return false and cause no rebind.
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so a change made during this pass sets fresh bits
            // for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelOriginQuickReply = null;
        com.rentafen.android.decorate.ui.chat.quickreply.QuickReplyDialogViewModel viewModel = mViewModel;
        java.lang.String stringCountText50 = null;
        java.lang.String viewModelQuickReplyGet = null;
        int viewModelQuickReplyGetLength = 0;
        boolean viewModelOriginQuickReplyViewModelQuickReplyGet = false;
        boolean quickReplyChanged = false;
        boolean quickReplyChangedAndNotNull = false;
        boolean sendButtonEnabled = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelQuickReply = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.getOriginQuickReply()
                    viewModelOriginQuickReply = viewModel.getOriginQuickReply();
                    // read viewModel.getQuickReply()
                    viewModelQuickReply = viewModel.getQuickReply();
                }
            // Moves the listener to the current quickReply field; null drops the listener on the
            // previous field.
            updateRegistration(0, viewModelQuickReply);


                if (viewModelQuickReply != null) {
                    // read viewModel.quickReply.get()
                    viewModelQuickReplyGet = viewModelQuickReply.get();
                }


                // read TextUtils.equals(viewModel.quickReply.get(), viewModel.originQuickReply)
                viewModelOriginQuickReplyViewModelQuickReplyGet = TextUtils.equals(viewModelQuickReplyGet, viewModelOriginQuickReply);

            // A null text leaves the length at 0, so the counter reads "0/50".
            if ((viewModelQuickReplyGet) != (null)) {
                // read viewModel.quickReply.get().length()
                viewModelQuickReplyGetLength = viewModelQuickReplyGet.length();
            }

            // TextUtils.equals treats two nulls as equal, so a null text against a null original
            // counts as unchanged.
            quickReplyChanged = !viewModelOriginQuickReplyViewModelQuickReplyGet;
            // read viewModel.quickReply.get().length() + "/50"
            stringCountText50 = viewModelQuickReplyGetLength + "/50";
                // 0x8 and 0x10 only record which branch quickReplyChanged took; 0x10 is read on
                // the next line.
                if ((dirtyFlags & 0x7L) != 0) {
                    if (quickReplyChanged) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
        }
        // Outside the 0x7 block this starts from the branch bit; the else below forces false when
        // no value flag is set.
        quickReplyChangedAndNotNull = (dirtyFlags & 0x10L) != 0 && viewModelQuickReplyGet != null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (!quickReplyChanged) {
                quickReplyChangedAndNotNull = false;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (quickReplyChangedAndNotNull) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        else {
            quickReplyChangedAndNotNull = false;
        }
        // enabled only when the text differs from the original and is not empty
        sendButtonEnabled = ((dirtyFlags & 0x7L) != 0 && quickReplyChangedAndNotNull) ? ((dirtyFlags & 0x40L) != 0 && viewModelQuickReplyGetLength > 0) : false;
        if ((dirtyFlags & 0x7L) != 0) {

            this.sendButton.setEnabled(sendButtonEnabled);
            // All three views are written together whenever 0x1, 0x2 or 0x4 is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, stringCountText50);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyEdit, viewModelQuickReplyGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a pass that includes 0x4 attaches the watcher, normally the first one after
            // construction; later passes leave the attached watcher as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.replyEdit, null, null, null, inverseBindingListener);
        }
    }
}
