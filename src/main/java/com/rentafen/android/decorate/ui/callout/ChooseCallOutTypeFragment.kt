/*
 * Provides a bottom-anchored dialog that lets the user pick a mobile or landline call, plus a
 * helper that shows the landline instruction dialog. The owner assigns the three callback
 * properties, and the buttons wired in onViewCreated invoke them. onStart stretches the window to
 * full width, pins it to the bottom and dims what lies behind it by half.
 */
package com.rentafen.android.decorate.ui.callout

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.dialog.TipsDialogFragment
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.databinding.FragmentChooseCallOutTypeBinding

class ChooseCallOutTypeFragment : DialogFragment() {

    companion object {

        fun newInstance(): ChooseCallOutTypeFragment {
            return ChooseCallOutTypeFragment()
        }

        fun show(fragmentManager: FragmentManager): ChooseCallOutTypeFragment {
            return newInstance().apply {
                show(fragmentManager, "choose-call-out-type")
            }
        }

        /**
         * The dialog title shows the number to dial and the message names the user's line phone.
         * submit runs on acknowledgement, before the dialog dismisses with state loss allowed.
         */
        fun showTelephoneDialog(fragmentManager: FragmentManager, phone: String, submit: () -> Unit) {
            val fragment = TipsDialogFragment.newInstance().apply {
                title = phone
                // A missing user or line phone inserts an empty string rather than "null".
                message = "请用${AccountManager.userInfo?.linePhone ?: ""}的座机拨打，号码15分钟内有效"
                action = "我知道了"
                onAction = {
                    submit()
                    dismissAllowingStateLoss()
                }
            }
            fragment.show(fragmentManager, "tips")
        }
    }

    private var mBinding: FragmentChooseCallOutTypeBinding? = null

    /**
     * The defaults do nothing, so a chooser shown without handlers closes only through cancel or
     * an outside touch.
     */
    var onClickPhone: () -> Unit = {}
    var onClickTelephone: () -> Unit = {}
    /**
     * Cancel dismisses by default; replacing this lambda also replaces that dismissal unless the
     * new one calls dismiss.
     */
    var onClickCancel: () -> Unit = { dismiss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentChooseCallOutTypeBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    /**
     * The window exists only once the dialog is started; writing the attributes back is what
     * applies the edited size, gravity and dim.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            with(it.attributes) {
                dimAmount = 0.5f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                it.attributes = this
            }
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding?.run {
            //phone, telephone, cancel
            phone.setOnClickListener {
                onClickPhone()
            }

            telephone.setOnClickListener {
                onClickTelephone()
            }

            cancel.setOnClickListener {
                onClickCancel()
            }
        }
    }
}
