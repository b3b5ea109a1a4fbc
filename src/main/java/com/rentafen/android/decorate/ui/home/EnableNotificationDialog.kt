/*
 * Shows an untitled, non-cancelable dialog that asks the user to turn on notifications. The submit
 * button opens the system notification settings and then dismisses the dialog, while the close
 * icon only dismisses it. Callers can attach cancel and dismiss listeners through chainable
 * setters, and these run after the framework's own handling.
 */
package com.rentafen.android.decorate.ui.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.util.NotificationSettingsUtil
import com.rentafen.android.decorate.R

class EnableNotificationDialog : DialogFragment() {

    /**
     * These listeners exist only in memory, so a fragment the system recreates starts with none
     * set.
     */
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so the two buttons are the way
        // out.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloating)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_enable_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.submit).setOnClickListener { onSubmit() }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { onClose() }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    private fun onSubmit() {
        // If the fragment is detached, `activity` is null and the settings screen is skipped, but
        // the dialog is still dismissed.
        activity?.let { NotificationSettingsUtil.openNotificationSettings(it) }
        dismiss()
    }

    private fun onClose() {
        dismiss()
    }

    /**
     * This returns the dialog itself, so listener setters can be chained before showing it.
     */
    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) = apply { cancelListener = listener }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) = apply { dismissListener = listener }
}
