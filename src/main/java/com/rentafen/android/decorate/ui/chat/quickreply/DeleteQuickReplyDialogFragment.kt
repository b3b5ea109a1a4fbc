package com.rentafen.android.decorate.ui.chat.quickreply

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.rentafen.android.decorate.R

/**
 * Asks before a quick reply is deleted; the delete action runs only on confirm.
 */
class DeleteQuickReplyDialogFragment : DialogFragment() {

    private var mOnDelete: (() -> Unit)? = null

    fun setOnDelete(onDelete: () -> Unit) {
        mOnDelete = onDelete
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored after the screen turns, the delete action set before show is gone, so the
        // dialog closes instead of offering a delete that does nothing.
        if (mOnDelete == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.quick_reply_delete_prompt)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.quick_reply_delete) { _, _ -> mOnDelete?.invoke() }
            .create()
    }
}
