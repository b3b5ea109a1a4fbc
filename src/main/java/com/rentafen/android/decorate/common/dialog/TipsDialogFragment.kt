/*
 * Shows a tips dialog with a title, a message and up to two buttons, whose texts and click
 * callbacks are set as properties. Each text setter stores the value and pushes it into the bound
 * views once they exist. Values set before the view is created are applied in onViewCreated, which
 * also wires the click callbacks. The view binding is held in mBinding from onCreateView on.
 */
package com.rentafen.android.decorate.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import com.rentafen.android.decorate.common.R
import com.rentafen.android.decorate.common.databinding.FragmentTipsDialogBinding

class TipsDialogFragment : DialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance() = TipsDialogFragment()
    }

    /**
     * Both default to no-ops, and the click listeners call them without dismissing the dialog.
     */
    var onCancel: () -> Unit = {}
    var onAction: () -> Unit = {}

    var title: CharSequence? = null
        set(value) {
            field = value
            applyTitle()
        }

    var message: CharSequence? = null
        set(value) {
            field = value
            applyMessage()
        }

    var cancel: CharSequence? = null
        set(value) {
            field = value
            applyCancel()
        }

    var action: CharSequence? = null
        set(value) {
            field = value
            applyAction()
        }

    /**
     * Null until onCreateView runs, so every apply step uses safe calls and does nothing before
     * then.
     */
    private var mBinding: FragmentTipsDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentTipsDialogBinding.inflate(inflater, container, false)
        return requireNotNull(mBinding).root
    }

    override fun onStart() {
        super.onStart()
        // Outside touches cancel the dialog, and the window is then made as tall as its content.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let { window ->
            window.attributes = window.attributes.also { layoutParams ->
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        mBinding?.let { binding ->
            binding.cancelButton.setOnClickListener { onCancel.invoke() }
            binding.actionView.setOnClickListener { onAction.invoke() }
        }
        applyTitle()
        applyMessage()
        applyCancel()
        applyAction()
    }

    private fun applyTitle() {
        mBinding?.titleText?.text = title
    }

    private fun applyMessage() {
        mBinding?.messageText?.text = message
    }

    private fun applyCancel() {
        mBinding?.cancelButton?.text = cancel
        // An empty or null label hides the button together with the bottom divider.
        if (cancel.isNullOrEmpty()) {
            mBinding?.cancelButton?.isGone = true
            mBinding?.bottomDivider?.isGone = true
        } else {
            mBinding?.cancelButton?.isVisible = true
            mBinding?.bottomDivider?.isVisible = true
        }
    }

    private fun applyAction() {
        mBinding?.actionView?.text = action
        // The divider is shared with applyCancel, so the last apply call decides its visibility.
        // onViewCreated runs this one last, so with cancel "No" and an empty action the divider
        // ends up hidden.
        if (action.isNullOrEmpty()) {
            mBinding?.actionView?.isGone = true
            mBinding?.bottomDivider?.isGone = true
        } else {
            mBinding?.actionView?.isVisible = true
            mBinding?.bottomDivider?.isVisible = true
        }
    }


}
