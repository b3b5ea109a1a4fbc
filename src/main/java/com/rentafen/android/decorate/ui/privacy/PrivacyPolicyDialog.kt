/*
 * Shows a privacy-consent dialog whose buttons either record acceptance and relaunch the host
 * activity, or just finish it. onCreateView inflates the layout. onViewCreated fills two TextViews
 * from getMessage and getMessage2 and wires both buttons. onResume sizes the window each time the
 * dialog resumes. The span helpers wrap text fragments: protocol and getClickableSpan make links
 * that report the click to WmdaAgent and then open a WebViewActivity page through a navigate
 * method, while the styleSpan variants color and bold headings.
 */
package com.rentafen.android.decorate.ui.privacy

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.privacy.PrivacyPolicy
import com.dortefen.wmda.autobury.WmdaAgent

class PrivacyPolicyDialog : DialogFragment() {
    /**
     * When the fragment is detached, activity is null and nothing happens. Otherwise acceptance is
     * recorded first, then the host activity is finished and started again with the same intent it
     * was launched with.
     */
    private fun acceptPrivacyPolicy() {
        activity?.let {
            PrivacyPolicy.accept(it)
            it.finish()
            startActivity(it.intent)
        }
    }

    /**
     * Builds the link spans used by getMessage2. Unlike protocol, it skips super.updateDrawState,
     * so only the paint color (taken from linkColor) and the no-underline flag are set here. The
     * callback receives the tapped widget's context, not the view.
     */
    private fun getClickableSpan(onClick: (Context) -> Unit): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                WmdaAgent.onViewClick(widget)
                onClick(widget.context)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * Applies the fixed grey used for the plain sentences of getMessage2, so those words differ
     * from the blue links beside them.
     */
    private fun getDescribeSpannableString(text: String): SpannableString {
        return getForegroundSpannableString(text, "#b4becc")
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so color must
     * be a valid hex form such as "#b4becc".
     */
    private fun getForegroundSpannableString(text: String, color: String): SpannableString {
        val result = SpannableString(text)
        result.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            0,
            result.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return result
    }

    /**
     * Each fragment is appended in reading order. Plain strings carry no spans, protocol fragments
     * become tappable links, and styleSpan fragments are colored and bold. Span flags are kept
     * when a SpannableString is appended to the builder. Because styleSpan calls requireContext,
     * this must run while the fragment is attached.
     */
    private fun getMessage(): CharSequence {
        return SpannableStringBuilder()
            .append("感谢您使用美宅云！")
            .append("\n我们将依据")
            .append(protocol("《美宅云会员服务协议》") { view -> navigateUserServiceAgreement(view.context) })
            .append("和")
            .append(protocol("《美宅云隐私政策》") { view -> navigatePrivacyPolicy(view.context) })
            .append("来帮助您了解我们如何为您提供服务、如何处理您的个人信息，以及在此过程中产生我们和您的权利义务关系。")
            .append("\n为了以简洁、清晰、易懂的方式让您了解美宅云如何处理您的个人信息，我们拟定了以下摘要，供您快速了解：")
            .append("\n美宅云是为装修企业工作人员提供的即时通信类产品，基本功能服务包括提供文字、图片、语音、视频等网络即时通信服务。为保障前述基本功能服务正常运行所必需的个人信息（必要个人信息）包括注册用户移动电话号码和账号信息（账号、即时通信联系人账号列表），如果您拒绝提供这些信息将无法使用美宅云的基本功能。")
            .append(styleSpan("请注意，您同意本隐私政策仅代表您已了解美宅云提供的基本功能和非基本功能并同意我们处理必要个人信息，不代表您同意我们处理您的非必要但有关联个人信息。"))
            .append("\n如果我们需要在您使用美宅云的过程中处理您的非必要但有关联个人信息，我们会申请您的自主选择同意，法律、行政法规规定无需取得同意的情形除外；法律、行政法规规定应当取得您的单独同意或书面同意的，我们会依法申请。如果个人信息的处理目的、处理方式和处理的个人信息种类发生变更，我们会重新申请您的同意。")
            .append(styleSpan("\n1、我们收集您的个人信息的目的、方式和范围？"))
            .append(styleSpan("\n（1）账户注册和登录"))
            .append("\n为了核验您的身份，我们会收集您自主提交的")
            .append(styleSpan("手机号码、头像和昵称。"))
            .append(styleSpan("\n（2）与您的客户沟通"))
            .append("\n为了实现信息的传输与交互，并在您的不同设备之间同步，我们会收集您聊天过程中发送和接收的")
            .append(styleSpan("聊天内容（包括文字、图片、音视频和位置信息）。"))
            .append(styleSpan("\n2、我们可能需要您开启哪些系统权限？"))
            .append("\n为确保相关业务功能的正常实现，我们需要根据具体的使用场景调用对应的必要权限，并在调用权限前向告知您。您可以通过")
            .append(protocol("《美宅云APP权限明细表》") { view -> navigatePermissionList(view.context) })
            .append("查询调用的详细情况。")
            .append(styleSpan("\n3、我们嵌入了哪些SDK？"))
            .append("\n基于不同的业务场景，我们有时会接入第三方SDK。有关我们接入的第三方SDK收集和使用用户信息的具体情况，请见")
            .append(protocol("《美宅云APP内嵌SDK名单》") { view -> navigateSdkList(view.context) })
            .append("。我们接入的第三方SDK可能根据业务情况不时发生变动，我们将据此及时更新前述列表，如有更新请以届时的最新版本为准。")
            .append(styleSpan("\n4、您的个人信息储存在哪里？"))
            .append("\n美宅云收集的有关您的信息和资料将保存在美宅云的服务器上，这些信息和资料全部储存在")
            .append(styleSpan("中国境内"))
            .append("，而且目前美宅云的产品和服务不会涉及到数据的跨境提供。")
            .append(styleSpan("\n5、您有哪些管理个人信息的权利？"))
            .append("\n您有权管理您的个人信息，您可以通过美宅云App中提供的功能：")
            .append(styleSpan("\n（1）查询、更正、删除您的个人信息；"))
            .append(styleSpan("\n（2）改变您授权同意的范围/撤回您的授权；"))
            .append(styleSpan("\n（3）注销您的账号；"))
            .append(styleSpan("\n（4）法律法规规定的其他权利。"))
            .append("\n具体的操作方法详见《美宅云隐私政策》第七章“您管理个人信息的权利”。")
            .append(styleSpan("\n6、您如何联系我们？"))
            .append("\n美宅云App中暂未提供意见反馈功能，如您对本隐私政策有任何疑问或您在使用我们提供的服务时个人信息受到了侵扰，")
            .append(styleSpan("您可以致电")).append(styleSpanAndUnderLine("4000000000")).append(styleSpan("或发送电子邮件至")).append(styleSpanAndUnderLine("support@mail.example")).append(styleSpan("联系我们"))
            .append("我们设立了个人信息保护专职部门，一般情况下，我们将在十五天内（国家法定节假日顺延）回复。")
    }

    /**
     * Builds the short closing line under the main text, linking to the same two documents as the
     * first paragraph of getMessage.
     */
    private fun getMessage2(): CharSequence {
        return SpannableStringBuilder()
            .append(getDescribeSpannableString("您可通过阅读完整的"))
            .append(getPrivacySpannableString("《美宅云会员服务协议》", getClickableSpan { context -> navigateUserServiceAgreement(context) }))
            .append(getDescribeSpannableString("和"))
            .append(getPrivacySpannableString("《美宅云隐私政策》", getClickableSpan { context -> navigatePrivacyPolicy(context) }))
            .append(getDescribeSpannableString("来了解详细信息。"))
    }

    /**
     * Two spans cover the whole text: the clickable span makes it tappable, and the separate
     * ForegroundColorSpan gives it a fixed blue color.
     */
    private fun getPrivacySpannableString(text: String, clickableSpan: ClickableSpan): SpannableString {
        val result = SpannableString(text)
        result.setSpan(
            clickableSpan,
            0,
            result.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            ForegroundColorSpan(Color.parseColor("#59acff")),
            0,
            result.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return result
    }

    /**
     * Each navigate method opens WebViewActivity with a page title and a document address, passing
     * null as the last argument.
     */
    private fun navigatePermissionList(context: Context) {
        WebViewActivity.start(
            context,
            "美宅云App权限明细表",
            "https://www.agreements.example/richcontent/agreement?id=69",
            null
        )
    }

    private fun navigatePrivacyPolicy(context: Context) {
        WebViewActivity.start(
            context,
            "美宅云隐私政策",
            "https://www.agreements.example/richcontent/agreement?id=67",
            null
        )
    }

    private fun navigateSdkList(context: Context) {
        WebViewActivity.start(
            context,
            "美宅云APP内嵌SDK名单",
            "https://www.agreements.example/richcontent/agreement?id=68",
            null
        )
    }

    private fun navigateUserServiceAgreement(context: Context) {
        WebViewActivity.start(
            context,
            "美宅云会员服务协议",
            "https://www.agreements.example/richcontent/agreement?id=126",
            null
        )
    }

    /**
     * The Kotlin lambdas passed in by getMessage convert to View.OnClickListener. A null listener
     * still reports the click to WmdaAgent but opens nothing.
     */
    private fun protocol(name: String, onClick: View.OnClickListener?): SpannableString {
        return SpannableString(name).also {
            it.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WmdaAgent.onViewClick(widget)
                    onClick?.onClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super sets the theme link color and underline. The next lines then replace
                    // both with a fixed dark blue and no underline, and drop any shadow layer.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#1a519f")
                    ds.clearShadowLayer()
                }
            }, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Only finishes the host activity. PrivacyPolicy is not touched, so no acceptance is recorded.
     */
    private fun rejectPrivacyPolicy() {
        activity?.finish()
    }

    /**
     * Colors the text with brokerPrimaryColor and makes it bold. it.length and name.length are
     * equal here, so both spans cover the whole string.
     */
    private fun styleSpan(name: String): SpannableString {
        return SpannableString(name).also {
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.brokerPrimaryColor)),
                0,
                it.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                name.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Same as styleSpan plus an underline. getMessage uses it for the contact number and mail
     * address.
     */
    private fun styleSpanAndUnderLine(name: String): SpannableString {
        return SpannableString(name).also {
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.brokerPrimaryColor)),
                0,
                it.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                name.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                UnderlineSpan(),
                0,
                name.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the DialogFragment attaches the returned view to its dialog
        // itself.
        return inflater.inflate(R.layout.dialog_show_privacy, container, false)
    }

    /**
     * Runs on every resume, so the size is applied again after the dialog returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val size = Point()
        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)
        // The width is fixed at 280 dp converted to pixels. At a density of 3.0 that gives 840 px.
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            280f,
            resources.displayMetrics
        ).toInt()
        // The height is 70 percent of the display height. A 2000 px display gives (2000 *
        // 0.7).toInt() = 1400 px.
        val height = (size.y * 0.7).toInt()

        window?.setLayout(width, height)
        // Replaces the default dialog window background with a transparent one, so only the
        // inflated view draws.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.message).apply {
            // LinkMovementMethod routes taps to the ClickableSpan objects. Without it the links
            // would be drawn but would not respond.
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = getMessage()
        }

        view.findViewById<TextView>(R.id.message_2).apply {
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = getMessage2()
        }

        // reject and accept differ only in whether PrivacyPolicy.accept is called before the
        // activity finishes.
        view.findViewById<View>(R.id.reject).setOnClickListener {
            rejectPrivacyPolicy()
        }
        view.findViewById<View>(R.id.accept).setOnClickListener {
            acceptPrivacyPolicy()
        }
    }

    companion object {
        /**
         * Takes no arguments and sets none, so the dialog's content depends only on the code
         * above.
         */
        fun newInstance() = PrivacyPolicyDialog()
    }
}
