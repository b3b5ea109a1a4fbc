/*
 * Contract for a dialog that exposes its text-edit field and root view and is notified when
 * dismissed.
 */
package app.dialog;

import android.view.View;

import com.rentafen.android.decorate.common.dialog.TextEditTextView;

public interface EditableDialog {
    TextEditTextView getEditView();
    View getRoot();
    void onDismiss();
}
