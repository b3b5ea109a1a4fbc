/*
 * Drives a phone-number and SMS-code login panel: it inflates the layout, gates the send and login
 * buttons on input length, and sends codes and the login request through presenters. createView
 * must run first, because it binds the views and then builds the presenters that the lateinit
 * fields hold. A successful SMS send starts a 60-second timer, and its ticks update the button
 * text and may reveal a voice-code entry. The voice presenter, the login presenter and the SMS
 * presenter all report back through callbacks that clear the loading state and either finish the
 * screen or show a toast.
 */
package com.dortefen.loginsdk.activity.dialogview

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.dortefen.loginsdk.R
import com.dortefen.loginsdk.activity.UserUtils
import com.dortefen.loginsdk.log.LOGGER
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter
import com.dortefen.loginsdk.login.PhoneLoginPresenter
import com.dortefen.loginsdk.login.TimerPresenter
import com.dortefen.loginsdk.login.VoiceCountingLayoutInflater
import com.dortefen.loginsdk.model.PassportCommonBean
import com.dortefen.loginsdk.model.VerifyMsgBean
import com.dortefen.loginsdk.utils.DeviceUtils
import com.dortefen.loginsdk.utils.LoginProtocolController
import com.dortefen.loginsdk.utils.NetworkUtils2
import com.dortefen.loginsdk.utils.ToastUtils
import com.dortefen.loginsdk.views.LoginAutoClearEditView
import com.dortefen.loginsdk.views.RegisterConfirmDialog
import com.dortefen.wmda.autobury.WmdaAgent

import tracking.ActionLogBuilder
import tracking.ActionLogger

import login2.LoginPrefs
import login2.LoginSettings

import app.login.LoginIntentFactory

import gateway.GatewayLoginSwitch

/**
 * 手机验证码登录View
 */
class PhoneLoginView(activity: Activity) : BaseLoginView(activity) {

    companion object {
        private const val TAG = "PhoneLoginView"

        const val CACHE_KEY_PHONE_VIEW = "cache_key_phone_view"
        /**
         * The countdown handed to the timer is 60 * 1000 = 60000 ms.
         */
        private const val SMS_COUNTING_SECONDS = 60L
        private const val SMS_COUNTING_MILLS = SMS_COUNTING_SECONDS * 1000L
    }

    private var mPhoneText: LoginAutoClearEditView? = null
    private var verifyEditText: LoginAutoClearEditView? = null
    private var sendVerifyBtn: TextView? = null
    private var phoneLoginBtn: Button? = null
    private var mQuickLogin: TextView? = null
    private var mVerticalSeperatorLine: View? = null
    private var mAccountLogin: TextView? = null
    /**
     * These four lateinit presenters are assigned only in configPhoneLoginPresenter. Calling
     * release or onExitLoginProcess before createView throws UninitializedPropertyAccessException.
     */
    private lateinit var mCountDownTimerPresenter: TimerPresenter
    private lateinit var mCodeSenderPresenter: PhoneCodeSenderPresenter
    private lateinit var mVoiceCodeSenderPresenter: PhoneCodeSenderPresenter
    private lateinit var mPhoneLoginPresenter: PhoneLoginPresenter
    private val mVoiceInflater = VoiceCountingLayoutInflater()
    private var mMobile: String? = null
    /**
     * True from a successful SMS send until the timer reports 0. While it is true, the send button
     * stays disabled whatever the phone length.
     */
    private var mIsCountingOn = false

    /**
     * Holds the response of the last successful SMS or voice send. Its tokenCode and smsCodeType
     * go into the login request, and its isVoice, smsCodeType and countdownTime decide when the
     * voice entry appears.
     */
    private var lastVerifyMsgBean: VerifyMsgBean?=null

    /**
     * Returns true only for a non-empty number that UserUtils accepts as a mobile number.
     * Otherwise it toasts the first failing reason and returns false.
     */
    private fun accountValidate(userPhone: String?): Boolean {
        val str = if (TextUtils.isEmpty(userPhone)) {
            "请输入手机号"
        } else if (!UserUtils.isMobileNum(userPhone)) {
            "请输入正确的手机号"
        } else {
            null
        }
        // When str is null, let yields null and the elvis returns true. With a message, the toast
        // is shown and control reaches return false.
        str?.let {
            ToastUtils.showToast(it)
        } ?: return true
        return false
    }

    /**
     * The send button is enabled only for exactly 11 characters with no countdown running. For
     * example, 10 digits or an active countdown gives the grey disabled state.
     */
    private fun checkButtonClickable() {
        val phone: String = mPhoneText?.text.toString()
        if (phone.length == 11 && !mIsCountingOn) {
            sendVerifyBtn?.setClickable(true)
            sendVerifyBtn?.setEnabled(true)
            sendVerifyBtn?.setTextColor(Color.parseColor("#FF552E"))
        } else {
            sendVerifyBtn?.setClickable(false)
            sendVerifyBtn?.setEnabled(false)
            sendVerifyBtn?.setTextColor(Color.parseColor("#BFBFC5"))
        }
    }

    private fun checkLoginBtnClickable() {
        val phone: String = mPhoneText?.text.toString()
        // Login needs an 11-character phone and a code longer than 4 characters. A code of "1234"
        // keeps the button disabled, while "12345" enables it.
        if (phone.length != 11 || verifyEditText?.getText()?.toString()?.length!! <= 4) {
            phoneLoginBtn?.setClickable(false)
            phoneLoginBtn?.setEnabled(false)
        } else {
            phoneLoginBtn?.setClickable(true)
            phoneLoginBtn?.setEnabled(true)
        }
    }

    private fun configPhoneLoginPresenter() {
        mCountDownTimerPresenter = TimerPresenter()
        mCodeSenderPresenter = PhoneCodeSenderPresenter(mActivity as Activity).apply {
            attach(this@PhoneLoginView)
            // A success with a bean stores it, starts the 60000 ms countdown, locks the send
            // button and toasts the server message. Any other result toasts the bean message, or
            // the network-unusable string when there is no bean.
            addSMSCodeSentAction { result ->
                if (isFinishing) return@addSMSCodeSentAction
                onLoadFinished()
                if (result.first) {
                    if (null != result.second) {
                        lastVerifyMsgBean = result.second as VerifyMsgBean
                        mCountDownTimerPresenter.startCounting(SMS_COUNTING_MILLS)
                        mIsCountingOn = true
                        updateSMSCodeButtonState()
                        ToastUtils.showToast((result.second as VerifyMsgBean).msg)
                        return@addSMSCodeSentAction
                    }
                }
                ToastUtils.showToast(if (null != result.second) (result.second as VerifyMsgBean).msg else LoginSettings.appContext!!.getString(R.string.network_login_unuseable))

            }
        }
        mPhoneLoginPresenter = PhoneLoginPresenter(mActivity as Activity).apply {
            attach(this@PhoneLoginView)
            // On success the phone is remembered and the screen finishes. A proxy-register failure
            // opens a confirm dialog with the returned regToken, where cancel finishes and confirm
            // shows loading. Other failures clear the code field and toast the reason.
            addLoginResponseAction { bResult ->
                onLoadFinished()
                if (bResult.first) {
                    LoginPrefs.setRememberUserphone(mMobile)
                    if (!isFinishing) {
                        finish()
                    }
                } else {
                    if (null != bResult.second && (bResult.second as PassportCommonBean).isProxyRegister) {
                        RegisterConfirmDialog(mActivity as Activity, (bResult.second as PassportCommonBean).regToken, object : RegisterConfirmDialog.RegisterConfirmCallback {
                            override fun cancel() {
                                finish()
                            }

                            override fun confirm() {
                                onLoading()
                            }
                        }).show()
                    } else {
                        // Emptying the field also drops the code length to 0, so the attached
                        // watcher disables the login button.
                        verifyEditText?.setText("")
                        if (null != bResult.second) {
                            ToastUtils.showToast((bResult.second as PassportCommonBean).msg)
                        } else {
                            ToastUtils.showToast(R.string.login_check_fail)
                        }
                    }
                }
            }
        }
        mCountDownTimerPresenter.attach(this)
        // A null or non-zero tick shows the counting text. A tick of 0 clears the counting flag,
        // shows the retry text and re-enables the send button through updateSMSCodeButtonState.
        mCountDownTimerPresenter.addTimerCountDownAction { aLong: Int? ->
            if (aLong == null || aLong != 0) {
                val string =
                    LoginSettings.appContext!!.resources.getString(R.string.sms_request_counting, aLong)
                sendVerifyBtn?.text = string
            } else {
                mIsCountingOn = false
                sendVerifyBtn?.setText(R.string.sms_request_retry)
                updateSMSCodeButtonState()
            }
            lastVerifyMsgBean?.let {
                if(it.isVoice){
                    //语音类型且smsCodeType不为3时，倒计时走到对应秒数显示语音验证码入口
                    if(lastVerifyMsgBean?.smsCodeType != 3){
                        var countdownTime = lastVerifyMsgBean?.countdownTime?:0
                        // For example, countdownTime 10 gives 60 - 10 - 1 = 49, so the voice entry
                        // is injected on the tick whose value is 49. A value of 0 or below gives
                        // 59, and 60 or above gives 0.
                        var showVoicCodeTime =  if (countdownTime <= 0) 59L else if(countdownTime >= SMS_COUNTING_SECONDS)  0L else  SMS_COUNTING_SECONDS-countdownTime-1L
                        if(aLong?.toLong() == showVoicCodeTime){
                            showVoiceLayout()
                        }
                    }
                }
            }
        }
        // This second sender is switched to voice type. Its success path stores the bean and
        // starts the voice inflater's own counting, and it leaves the SMS timer and the send
        // button untouched.
        mVoiceCodeSenderPresenter = PhoneCodeSenderPresenter(mActivity as Activity).apply {
            changeToVoiceType();
            attach(this@PhoneLoginView);
            addSMSCodeSentAction { result: Pair<Boolean, VerifyMsgBean>? ->
                if (isFinishing) return@addSMSCodeSentAction
                onLoadFinished()
                // result and its first value may be null here, so both are checked before the
                // boolean is read.
                if (null != result?.first && result?.first!!) {
                    if (null != result.second) {
                        lastVerifyMsgBean = result.second as VerifyMsgBean
                        mVoiceInflater.startCounting()
                        return@addSMSCodeSentAction
                    }
                }
                ToastUtils.showToast(if (null != result?.second) (result.second)!!.msg else (LoginSettings.appContext!!.getString(R.string.network_login_unuseable)))
            }
        }
    }

    private fun configPhoneLoginView() {
        // All four buttons route to onClick through this view.
        sendVerifyBtn?.setOnClickListener(this)
        phoneLoginBtn?.setOnClickListener(this)
        mAccountLogin?.setOnClickListener(this)
        mQuickLogin?.setOnClickListener(this)
        mPhoneText?.addTextChangedListener(mPhoneEditTextWatcher)
        verifyEditText?.addTextChangedListener(verifyEditTextWatcher)
        // Clearing the phone field logs event 10106 with the value the clear listener passes in.
        mPhoneText?.setClearClickListener {
            ActionLogBuilder.create(10106)
                .param(it)
                .sendBaseLog()
        }
        // Runs on every focus change, gaining or losing, and asks DeviceUtils to show the soft
        // input for that view.
        mPhoneText?.setOnFocusChangeListener { v, hasFocus ->
            LOGGER.d(
                TAG,
                "是否有焦点？" + if (hasFocus) "是" else "否"
            )
            DeviceUtils.showSoftInput(mActivity, v)
        }
    }

    /**
     * Phone edits re-check both buttons, because both depend on the 11-character phone length.
     */
    private val mPhoneEditTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            checkButtonClickable()
            checkLoginBtnClickable()
        }
    }
    /**
     * Code edits can only affect the login button.
     */
    private val verifyEditTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            checkLoginBtnClickable()
        }
    }

    /**
     * Checks run in this order: network, then the click log, phone validation and code validation.
     * Loading starts only after all of them pass. If no send has succeeded yet, tokenCode is null
     * and the type argument becomes the string "null".
     */
    private fun doPhoneLogin() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg)
            return
        }
        //登录点击
        ActionLogger.log(10263)
        // Trims every leading and trailing character up to and including space, control characters
        // included.
        val userPhone = mPhoneText?.text.toString().trim { it <= ' ' }
        if (!accountValidate(userPhone)) {
            return
        }
        val verifyCode = verifyEditText?.text.toString().trim { it <= ' ' }
        if (!verifyCodeValidate(verifyCode)) {
            return
        }
        onLoading()
        mPhoneLoginPresenter.loginWithPhone(
            userPhone,
            verifyCode,
            lastVerifyMsgBean?.tokenCode,
            lastVerifyMsgBean?.smsCodeType.toString()
        )
    }

    //点击获取验证码
    private fun requestPhoneCode() {
        // Fails fast without a network, before the click is logged or any validation runs.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg)
            return
        }
        //获取验证码
        ActionLogger.log(10269)
        val userPhone = mPhoneText?.text.toString().trim { it <= ' ' }
        if (!accountValidate(userPhone)) {
            return
        }
        onLoading()
        // The loading state shown here is cleared in the SMS sender callback set up in
        // configPhoneLoginPresenter.
        mCodeSenderPresenter.requestPhoneCode(userPhone, "0")
    }

    /**
     * Same flow as requestPhoneCode, except that the voice click is logged after validation and
     * after loading starts, and the voice sender is used.
     */
    private fun requestVoiceCode() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg)
            return
        }
        val userPhone = mPhoneText?.text.toString().trim { it <= ' ' }
        if (!accountValidate(userPhone)) {
            return
        }
        onLoading()
        //语音验证码点击
        ActionLogger.log(10270)
        mVoiceCodeSenderPresenter.requestPhoneCode(userPhone, "0")
    }


    /**
     * Only rejects an empty code. The minimum length is enforced by checkLoginBtnClickable
     * disabling the button.
     */
    private fun verifyCodeValidate(verifyCode: String?): Boolean {
        val msg = if (TextUtils.isEmpty(verifyCode)) {
            "请输入验证码"
        } else {
            null
        }
        msg?.let {
            ToastUtils.showToast(it)
        } ?: return true
        return false
    }

    /**
     * Views are bound first, then listeners are wired, and then the presenters are built. The
     * presenter callbacks depend on the bound views and on lastVerifyMsgBean.
     */
    override fun createView(parentView: ViewGroup?, attachToParentView: Boolean): View? {
        loginView = LayoutInflater.from(mActivity).inflate(
            R.layout.loginsdk_dialog_phone_login_view,
            parentView,
            attachToParentView
        )
        mPhoneText = loginView?.findViewById(R.id.edt_phone)
        verifyEditText = loginView?.findViewById(R.id.edt_sms_code)
        sendVerifyBtn = loginView?.findViewById(R.id.btn_sms_code)
        phoneLoginBtn = loginView?.findViewById(R.id.btn_login)
        mQuickLogin = loginView?.findViewById(R.id.quick_login)
        mVerticalSeperatorLine = loginView?.findViewById(R.id.vertical_divider_line)
        mAccountLogin = loginView?.findViewById(R.id.account_login)
        configPhoneLoginView()
        configPhoneLoginPresenter()
        return loginView
    }

    override fun onClick(v: View?) {
        WmdaAgent.onViewClick(v)
        val id = v?.id
        when (id) {
            R.id.btn_sms_code -> {
                // When refuseDoLoginWithProtocol returns true, the request is not made here. The
                // same action is passed to it as a lambda instead.
                if (refuseDoLoginWithProtocol(Bundle(), LoginProtocolController.LOGIN_TIPS) {
                        requestPhoneCode()
                    }) return
                requestPhoneCode()
            }
            R.id.btn_login -> {
                if (refuseDoLoginWithProtocol(Bundle(), LoginProtocolController.LOGIN_TIPS) {
                        doPhoneLogin()
                    }) return
                doPhoneLogin()
            }
            R.id.quick_login -> {
                //切换登录方式点击
                ActionLogger.log(10264)
                switchOtherLogin()
            }
            R.id.account_login -> {
                //账号登录点击
                ActionLogger.log(10265)
                switchAccountLogin()
            }
        }
    }

    /**
     * Tries biometric login first, then gateway login, then account login. These are the same
     * conditions that make the quick-login entry visible in onViewAttachedToWindow.
     */
    private fun switchOtherLogin() {
        if (LoginIntentFactory.isBiometricLogin(44)) {
            switchBiometricLogin()
        } else if (GatewayLoginSwitch.isEnabled()) {
            switchGatewayLogin()

        } else {
            switchAccountLogin()
        }
    }

    private fun showVoiceLayout() {
        // Injects the voice entry into view_holder with the last send response. The click handler
        // returns true when there is no network, and returns false after requesting a voice code.
        mVoiceInflater.inject(loginView, R.id.view_holder,lastVerifyMsgBean) { v ->
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg)
                return@inject true
            }
            requestVoiceCode()
            false
        }
    }

    override fun onExitLoginProcess() {
        // Delegates exit handling to the login presenter only.
        mPhoneLoginPresenter.onExit()
    }

    override fun onViewAttachedToWindow(v: View) {
        super.onViewAttachedToWindow(v)
        //页面展示
        ActionLogger.log(10262)
        // Shows the quick-login entry and its divider only when switchOtherLogin has a biometric
        // or gateway target.
        if (LoginIntentFactory.isBiometricLogin(44) || GatewayLoginSwitch.isEnabled()) {
            mVerticalSeperatorLine?.visibility = View.VISIBLE
            mQuickLogin?.visibility = View.VISIBLE
        } else {
            mVerticalSeperatorLine?.visibility = View.GONE
            mQuickLogin?.visibility = View.GONE
        }
        // The watchers are attached on each attach and removed in onViewDetachedFromWindow.
        mPhoneText?.addTextChangedListener(mPhoneEditTextWatcher)
        verifyEditText?.addTextChangedListener(verifyEditTextWatcher)
    }


    override fun onViewDetachedFromWindow(v: View) {
        super.onViewDetachedFromWindow(v)
        mPhoneText?.removeTextChangedListener(mPhoneEditTextWatcher)
        verifyEditText?.removeTextChangedListener(verifyEditTextWatcher)
    }

    /**
     * Detaches every presenter and the timer. It needs createView to have run, because these
     * fields are lateinit.
     */
    override fun release() {
        mCodeSenderPresenter.detach()
        mPhoneLoginPresenter.detach()
        mVoiceCodeSenderPresenter.detach()
        mCountDownTimerPresenter.detach()
    }

    override fun createView(): View? {
        // Inflates without a parent and without attaching.
        return createView(null,false)
    }

    /**
     * Only toggles the enabled and clickable flags. The text colour stays as checkButtonClickable
     * last set it.
     */
    private fun updateSMSCodeButtonState() {
        if (mIsCountingOn) {
            sendVerifyBtn?.isEnabled = false
            sendVerifyBtn?.isClickable = false
        } else {
            sendVerifyBtn?.isEnabled = true
            sendVerifyBtn?.isClickable = true
        }
    }

}
