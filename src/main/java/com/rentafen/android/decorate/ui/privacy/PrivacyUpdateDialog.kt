/*
 * Shows a dialog announcing an updated privacy policy that neither the back key nor an outside tap
 * can close. onCreateView inflates the layout, then onViewCreated fills in the message and wires
 * the buttons. Accepting records the new policy through PrivacyPolicy.acceptNew and dismisses the
 * dialog, while rejecting finishes the host activity. The message is a grey sentence followed by a
 * blue policy title, and tapping that title opens WebViewActivity on the policy page.
 */
package com.rentafen.android.decorate.ui.privacy

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.privacy.PrivacyPolicy

class PrivacyUpdateDialog : DialogFragment() {

    companion object {

        fun newInstance(): PrivacyUpdateDialog {
            return PrivacyUpdateDialog()
        }

    }

    /**
     * When the fragment is not attached, activity is null and the tap does nothing, leaving the
     * dialog open; dismissAllowingStateLoss lets the dismissal go through even after state has
     * been saved.
     */
    private fun acceptPrivacyPolicy() {
        activity?.let {
            PrivacyPolicy.acceptNew(it)
            dismissAllowingStateLoss()
        }
    }

    /**
     * The dialog is not dismissed here; it goes away with the finished activity.
     */
    private fun rejectPrivacyPolicy() {
        activity?.finish()
    }

    private fun getClickableSpan(onClick: (Context) -> Unit): ClickableSpan {
        return PrivacyClickableSpan(onClick)
    }

    /**
     * The color span covers the whole text; Color.parseColor throws IllegalArgumentException for a
     * malformed color string.
     */
    private fun getForegroundSpannableString(text: String, color: String): SpannableString {
        val spannableString = SpannableString(text)
        val colorSpan = ForegroundColorSpan(Color.parseColor(color))
        spannableString.setSpan(colorSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun getMessageSpannableString(text: String): SpannableString {
        return getForegroundSpannableString(text, "#5a5f66")
    }

    /**
     * Both spans cover the whole title, so a tap anywhere on it runs the click span.
     */
    private fun getPrivacySpannableString(text: String, clickableSpan: ClickableSpan): SpannableString {
        val spannableString = SpannableString(text)
        spannableString.setSpan(clickableSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#59acff"))
        spannableString.setSpan(colorSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Only the second, appended title carries a click span; the same title inside the leading
     * sentence stays plain grey text.
     */
    private fun getMessage(): CharSequence {
        return SpannableStringBuilder()
                .append(
                        getMessageSpannableString("《安居乐装隐私政策》中已更新相关权限使用和服务说明。具体信息可阅读完整版")
                )
                .append(
                        getPrivacySpannableString("《安居乐装隐私政策》", getClickableSpan { navigatePrivacyPolicy(it) })
                )
    }

    private fun navigatePrivacyPolicy(context: Context) {
        val title = "安居乐装隐私政策"
        val url = "https://www.home-service.example/richcontent/agreement?id=67"
        WebViewActivity.start(context, title, url)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Returning true consumes the back key so it never reaches the dialog; any other key
            // returns false and is handled normally.
            setOnKeyListener { _, keyCode, _ ->
                // 防止后退键取消当前弹窗
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_show_privacy_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = view.findViewById<TextView>(R.id.message)
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan in the
        // message.
        tvMessage.movementMethod = LinkMovementMethod.getInstance()
        tvMessage.text = getMessage()
        val cvReject = view.findViewById<View>(R.id.reject)
        cvReject.setOnClickListener { rejectPrivacyPolicy() }
        val cvAccept = view.findViewById<View>(R.id.accept)
        cvAccept.setOnClickListener { acceptPrivacyPolicy() }
    }

}
