/*
 * Wraps an indeterminate ProgressDialog in a DialogFragment with a guard against showing twice. A
 * showing flag, together with isAdded, blocks repeated show calls, and both dismiss paths clear
 * the flag so the fragment can be shown again. The message is read only when the dialog is
 * created.
 */
package com.rentafen.android.decorate.common.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.rentafen.android.decorate.common.R;

import org.jetbrains.annotations.NotNull;

public class ProgressDialogFragment extends DialogFragment  {
    private boolean showing = false;
    private String message;

    /**
     * Fragment.getString needs an attached context, so this works only while the fragment is
     * attached; before showing, use setMessage.
     */
    public void setMessageRes(@StringRes int messageRes) {
        this.message = getString(messageRes);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void showIfNotShowing(FragmentActivity activity) {
        // The showing flag covers the gap between show() and the fragment becoming added, because
        // show commits a transaction that runs later.
        if (!isAdded() && !showing && activity != null) {
            showing = true;
            activity.onStateNotSaved();
            show(activity.getSupportFragmentManager(), "progress_dialog");
        }
    }

    @Override
    public void dismiss() {
        showing = false;
        dismissAllowingStateLoss();
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        // A null or empty message falls back to R.string.progress_message. Back press cancels the
        // dialog; a touch outside it does not.
        progressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.progress_message) : message);
        progressDialog.setCanceledOnTouchOutside(false);
        setCancelable(true);
        return progressDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showing = false;
        super.onDismiss(dialog);
    }
}
