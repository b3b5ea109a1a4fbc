/*
 * Runs an outgoing call, starting from a caller-supplied lookup that returns a number for a given
 * type and ending at the dialer or a landline instruction dialog. call goes straight to the mobile
 * path, unless the account has a line phone; then it shows a chooser whose buttons start the
 * mobile or landline path and dismiss it. Both paths wait for the number from the asynchronous
 * lookup. Next comes a privacy prompt, limited to once per calendar day by a timestamp stored in
 * SpCache. The path then shows its confirm or instruction dialog, and the completion callback runs
 * when the user accepts it.
 */
package com.rentafen.android.decorate.ui.callout

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import app.util.SpCache
import app.util.Tracker

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.dialog.CommonDialog
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.util.PhoneUtil
import com.dortefen.house.unify.App

import java.util.Calendar

object CallOut {

    /**
     * Type keys passed to getPhoneByType to request the mobile or the landline number.
     */
    const val TYPE_PHONE = "1"
    const val TYPE_TELEPHONE = "2"

    /**
     * wmda.first is tracked when the mobile path starts, and wmda.second once the landline number
     * arrives; a null onTelephoneCalled falls back to onPhoneCalled.
     */
    fun call(
        fragmentManager: FragmentManager,
        wmda: Pair<Long, Long>,
        getPhoneByType: (String, (String) -> Unit) -> Unit,
        onPhoneCalled: () -> Unit,
        onTelephoneCalled: (() -> Unit)? = null
    ) {
        // Tracking here happens before the number lookup, while the landline path tracks only
        // after its lookup returns.
        val callPhone: () -> Unit = {
            Tracker.trackEvent(wmda.first)
            getPhoneByType(TYPE_PHONE) { phone ->
                makePhoneCallAfterPrivacyPromptShowed(fragmentManager) {
                    callPhone(fragmentManager, phone) {
                        onPhoneCalled()
                    }
                }
            }
        }

        val callTelephone: () -> Unit = {
            getPhoneByType(TYPE_TELEPHONE) { phone ->
                Tracker.trackEvent(wmda.second)
                makePhoneCallAfterPrivacyPromptShowed (fragmentManager) {
                    ChooseCallOutTypeFragment.showTelephoneDialog(fragmentManager, phone) {
                        (onTelephoneCalled ?: onPhoneCalled)()
                    }
                }
            }
        }

        // A null userInfo and a null or empty linePhone both skip the chooser and go straight to
        // the mobile path.
        val lineNumber = AccountManager.userInfo?.linePhone

        if (lineNumber.isNullOrEmpty()) {
            callPhone()
        }
        else {
            // The chooser's click listeners read these properties at click time, so assigning them
            // after show() still takes effect.
            ChooseCallOutTypeFragment.show(fragmentManager).apply {
                onClickPhone = {
                    callPhone()
                    dismiss()
                }
                onClickTelephone = {
                    callTelephone()
                    dismiss()
                }
            }
        }
    }

    /**
     * callback runs only after confirm has dialed; cancel just dismisses, so the completion
     * callback is never reached.
     */
    private fun callPhone(fragmentManager: FragmentManager, phone: String, callback: () -> Unit) {
        CommonDialog.newInstance(R.layout.dialog_call_confirm)
            .setOutCancel(false)
            .setMargin(38)
            .setConvertListener { holder, fragment ->
                holder.setText3(R.id.tv_phone, phone)
                holder.setOnClickListenerAndDismiss(R.id.tv_cancel, null)
                holder.setOnClickListenerAndDismiss(R.id.tv_confirm) {
                    PhoneUtil.callPhone(phone)
                    callback()
                }
            }
            .show(fragmentManager)
    }

    /**
     * When the prompt is due, makePhoneCall runs only from the prompt's confirm button; closing it
     * with iv_close drops the call.
     */
    private fun makePhoneCallAfterPrivacyPromptShowed(
        fragmentManager: FragmentManager,
        makePhoneCall: () -> Unit
    ) {
        if (needShowPrompt(App.context)) {
            showPhonePromptDialog(fragmentManager) {
               makePhoneCall()
            }
        } else {
            makePhoneCall()
        }
    }

    //每天最多提示一次
    private fun needShowPrompt(context: Context): Boolean {
        // Compares calendar days in the default time zone, not 24-hour spans: shown at 23:50 and
        // asked again at 00:10 next day gives different days, so the prompt returns.
        val calendar = Calendar.getInstance()
        var curYear = calendar[Calendar.YEAR]
        var curDay = calendar[Calendar.DAY_OF_YEAR]
        //上次弹框时间
        val lastShowPromptTime =
            SpCache.getInstance(context).getLong("last_show_phone_prompt_time", 0)
        // With no stored time the default 0 resolves to 1970, so the year differs and the first
        // call always prompts.
        calendar.timeInMillis = lastShowPromptTime
        val lastYear = calendar[Calendar.YEAR]
        val lastDay = calendar[Calendar.DAY_OF_YEAR]
        return curYear != lastYear || curDay - lastDay != 0
    }

    /**
     * The timestamp is saved before the dialog appears, so closing it without confirming still
     * uses up today's prompt.
     */
    private fun showPhonePromptDialog(
        fragmentManager: FragmentManager,
        listener: View.OnClickListener
    ) {
        //设置最新的提示时间
        SpCache.getInstance(App.context)
            .putLong("last_show_phone_prompt_time", System.currentTimeMillis())

        CommonDialog.newInstance(R.layout.dialog_call_number_prompt)
            .setOutCancel(false)
            .setMargin(38)
            .setConvertListener { holder, fragment ->
                holder.findView<TextView>(R.id.tv_title).text = "提示"
                holder.findView<TextView>(R.id.tv_content).text = App.context.getString(R.string.call_prompt)
                holder.setOnClickListenerAndDismiss(R.id.iv_close, null)
                holder.setOnClickListenerAndDismiss(R.id.btn_confirm, listener)
            }
            .show(fragmentManager)
    }
}
