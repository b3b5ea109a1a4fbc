/*
 * Drives the username-and-password login panel: it inflates the layout, wires clicks and text
 * listeners, and hands a checked username and password to AccountLoginPresenter. createView must
 * run first, because it fills the view fields that every later method reads through safe calls.
 * Edits in either field re-run checkButtonClickable, and a login click passes through the protocol
 * check, the network check and accountValidate before the presenter is called. onLoading is shown
 * before the request, and the presenter's response action ends it, then either finishes or shows a
 * toast. Listeners for text and the password toggle are registered on window attach and removed on
 * detach.
 */
package com.dortefen.loginsdk.activity.dialogview

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.dortefen.loginsdk.R
import com.dortefen.loginsdk.activity.UserUtils
import com.dortefen.loginsdk.login.AccountLoginPresenter
import com.dortefen.loginsdk.utils.DeviceUtils
import com.dortefen.loginsdk.utils.LoginProtocolController
import com.dortefen.loginsdk.utils.NetworkUtils2
import com.dortefen.loginsdk.utils.ToastUtils
import com.dortefen.loginsdk.views.LoginAutoClearEditView
import com.dortefen.wmda.autobury.WmdaAgent
import tracking.ActionLogger
import remoteconfig.RemoteConfig
import exposure.ExposureLogger
import app.login.LoginIntentFactory
import gateway.GatewayLoginSwitch
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * 登录用户名和密码输入view
 */
class AccountLoginView(activity: Activity) : BaseLoginView(activity) {
    /**
     * These stay null until createView looks them up, so every use goes through a safe call.
     */
    private var mLoginUserName: LoginAutoClearEditView? = null
    private var mLoginPassword: LoginAutoClearEditView? = null
    private var mLoginBtn: Button? = null
    private var mPhoneLogin: TextView? = null
    private var mQuickLogin: TextView? = null
    private var mVerticalSeperatorLine: View? = null
    /**
     * Created and attached in configAccountLoginPresenter and detached in release.
     */
    private var mAccountLoginPresenter: AccountLoginPresenter? = null


    //密码明文展示开关
    private var toggleContainer: View? = null
    /**
     * Its checked state chooses plain or masked password display through mToggleCheckBox, and a
     * click on toggleContainer flips it.
     */
    private var toggleCheckBox: CheckBox? = null


    /**
     * Both watchers only re-run checkButtonClickable, so the login button follows every edit of
     * either field.
     */
    private val mLoginUserNameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            checkButtonClickable()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private val mLoginPasswordTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            checkButtonClickable()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Checked shows the password as plain text, unchecked masks it again.
     */
    private val mToggleCheckBox =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //选中状态 显示明文
                mLoginPassword?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                // 不选中状态 显示暗文
                mLoginPassword?.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            // The cursor is put back at the end after the switch, so a six-character password like
            // "abc123" gets selection 6.
            val text: CharSequence? = mLoginPassword?.text
            if (text != null) {
                val length = text.length
                mLoginPassword?.setSelection(length)
            }
        }

    /**
     * Same as the two-argument form with no parent and no attachment.
     */
    override fun createView(): View? {
        return createView(null, false)
    }

    /**
     * The child lookups must come before configAccountLoginView and configAccountLoginPresenter,
     * since both read these fields.
     */
    override fun createView(parentView: ViewGroup?, attachToParentView: Boolean): View? {
        setLoginView(
            LayoutInflater.from(mActivity).inflate(
                R.layout.loginsdk_dialog_account_login_view,
                parentView, attachToParentView
            )
        )
        mLoginUserName = getLoginView()?.findViewById(R.ResourceIds.login_username)
        mLoginPassword = getLoginView()?.findViewById(R.ResourceIds.login_password)
        mLoginBtn = getLoginView()?.findViewById(R.ResourceIds.btn_login)
        mPhoneLogin = getLoginView()?.findViewById(R.ResourceIds.phone_login)
        mQuickLogin = getLoginView()?.findViewById(R.ResourceIds.quick_login)
        mVerticalSeperatorLine = getLoginView()?.findViewById(R.ResourceIds.vertical_seperator_line)

        toggleContainer = getLoginView()?.findViewById(R.ResourceIds.toggleContainer)
        toggleCheckBox = getLoginView()?.findViewById(R.ResourceIds.toggleCheckBox)

        configAccountLoginView()
        configAccountLoginPresenter()
        return getLoginView()
    }

    /**
     * The button caption comes from the remote config key "UserNameLoginBtn", and every click is
     * routed to onClick.
     */
    private fun configAccountLoginView() {
        //配置页面自定义文案
        mLoginBtn?.setText(RemoteConfig.getConfigText("UserNameLoginBtn"))
        mLoginBtn?.setOnClickListener(this)
        mPhoneLogin?.setOnClickListener(this)
        mQuickLogin?.setOnClickListener(this)
        toggleContainer?.setOnClickListener(this)
        mLoginUserName?.addTextChangedListener(mLoginUserNameTextWatcher)
        //设置用户名过滤器
        mLoginUserName?.filters = arrayOf(UserUtils.filter)
        mLoginPassword?.addTextChangedListener(mLoginPasswordTextWatcher)
    }

    private fun configAccountLoginPresenter() {
        mAccountLoginPresenter = AccountLoginPresenter(mActivity)
        mAccountLoginPresenter?.attach(this)
        // The response pair carries a success flag first and an object with msg second.
        mAccountLoginPresenter?.addLoginResponseAction { loginRespWrapper ->
            onLoadFinished()
            DeviceUtils.hideSoftInputFromWindow(mActivity)
            val exactResult = loginRespWrapper.first
            // Comparing with true treats a null flag as a failure.
            if (exactResult == true) {
                finish()
            } else {
                // When the second value is null, the generic login_check_fail text is used
                // instead.
                val failTips: String? = if (loginRespWrapper.second != null) {
                    loginRespWrapper.second.msg
                } else {
                    mActivity?.getString(R.string.login_check_fail)
                }
                ToastUtils.showToast(failTips)
            }
        }
    }

    override fun onClick(v: View?) {
        WmdaAgent.onViewClick(v)
        when (v?.id) {
            R.ResourceIds.btn_login -> {
                // If refuseDoLoginWithProtocol returns true, this click ends here;
                // executeWubaLogin is also handed to it as a callback.
                if (refuseDoLoginWithProtocol(
                        Bundle(),
                        LoginProtocolController.LOGIN_TIPS
                    ) { executeWubaLogin() }
                ) {
                    return
                }
                executeWubaLogin()
            }
            R.ResourceIds.phone_login -> {
                ActionLogger.log(10274L)
                switchPhoneLogin()
            }
            R.ResourceIds.quick_login -> {
                ActionLogger.log(10273L)
                switchOtherLogin()
            }
            R.ResourceIds.toggleContainer -> {
                // A null checkbox state counts as unchecked, so the toggle then becomes checked.
                toggleCheckBox?.setChecked(toggleCheckBox?.isChecked() != true)
            }
        }
    }

    /**
     * The keyboard is hidden first, the network is checked, then the input is validated; onLoading
     * is only shown once the input passes, and the presenter's response action clears it.
     */
    private fun executeWubaLogin() {
        DeviceUtils.hideSoftInputFromWindow(mLoginPassword?.context, mLoginPassword)
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastById(R.string.net_unavailable_exception_msg)
            return
        }
        ActionLogger.log(10272L)
        // The trim predicate drops spaces and every control character at either end, not just
        // whitespace.
        val username = mLoginUserName?.text.toString().trim { it <= ' ' }
        val password = mLoginPassword?.text.toString().trim { it <= ' ' }
        if (accountValidate(username, password)) {
            DeviceUtils.hideSoftInputFromWindow(mActivity)
            ExposureLogger.recordAccount(username)
            onLoading()
            mAccountLoginPresenter?.loginWithAccountPassword(username, password)
        }
    }

    /**
     * Enabling needs at least 2 username characters and 6 password characters: "ab" with "123456"
     * enables the button, while "ab" with "12345" disables it.
     */
    private fun checkButtonClickable() {
        // Skipped while the activity is finishing, so late text events do not touch the button.
        if (mActivity?.isFinishing == true) {
            return
        }
        val usernameText = mLoginUserName?.text
        val passwordText = mLoginPassword?.text
        val usernameLen = usernameText?.length ?: 0
        val passwordLen = passwordText?.length ?: 0
        if (usernameLen >= 2 && passwordLen >= 6) {
            mLoginBtn?.setClickable(true)
            mLoginBtn?.setEnabled(true)
        } else {
            mLoginBtn?.setClickable(false)
            mLoginBtn?.setEnabled(false)
        }
    }

    /**
     * Biometric login wins over gateway login, and phone login is the fallback when neither
     * applies.
     */
    private fun switchOtherLogin() {
        if (LoginIntentFactory.isBiometricLogin(44)) {
            switchBiometricLogin()
        } else if (GatewayLoginSwitch.isEnabled()) {
            switchGatewayLogin()
        } else {
            switchPhoneLogin()
        }
    }

    /**
     * 设置用户名，密码校验，通过返回true
     */
    fun accountValidate(username: String, password: String): Boolean {
        // The username is checked first and the password only if the username passes. Each failure
        // shows one toast and returns false.
        return try {
            var errorMsg: String? = null
            if (TextUtils.isEmpty(username)) {
                errorMsg = mActivity?.getString(R.string.login_check_format_5)

            } else if (username.let { it.toByteArray(Charset.forName("GBK")) }.size > 50) {
                errorMsg = mActivity?.getString(R.string.login_check_1)
            } else if (username.let { it.toByteArray(Charset.forName("GBK")) }.size < 2) {
                errorMsg = mActivity?.getString(R.string.login_check_2)
            } else if (UserUtils.hasIllegalCode(username)) {
                errorMsg = mActivity?.getString(R.string.login_check_3)
            }
            if (errorMsg != null) {
                ToastUtils.showToast(errorMsg)
            } else {
                if (TextUtils.isEmpty(password)) {
                    errorMsg = mActivity?.getString(R.string.reg_check_format_6)
                } else if (password.length < 6 || password.length > 16) {
                    errorMsg = mActivity?.getString(R.string.login_check_4)
                }
                if (errorMsg != null) {
                    ToastUtils.showToast(errorMsg)
                    return false
                }
                return true
            }
            // Reached only when a username check failed and its toast has already been shown.
            false
        } catch (e: UnsupportedEncodingException) {
            false
        }
    }

    /**
     * Detaching the presenter ends its link to this view.
     */
    override fun release() {
        mAccountLoginPresenter?.detach()
    }

    override fun onExitLoginProcess() {
        mAccountLoginPresenter?.onExit()
    }

    override fun onViewAttachedToWindow(v: View) {
        super.onViewAttachedToWindow(v)
        //页面可见的时候显示常规的登录方式，及切换入口的可见性
        ActionLogger.log(10271L)
        // The quick-login entry and its separator appear under the same two conditions that
        // switchOtherLogin tests, so the entry is shown only when it leads somewhere other than
        // the phone login.
        if (LoginIntentFactory.isBiometricLogin(44) || GatewayLoginSwitch.isEnabled()) {
            mVerticalSeperatorLine?.setVisibility(View.VISIBLE)
            mQuickLogin?.setVisibility(View.VISIBLE)
        } else {
            mVerticalSeperatorLine?.setVisibility(View.GONE)
            mQuickLogin?.setVisibility(View.GONE)
        }
        mLoginUserName?.addTextChangedListener(mLoginUserNameTextWatcher)
        mLoginPassword?.addTextChangedListener(mLoginPasswordTextWatcher)
        toggleCheckBox?.setOnCheckedChangeListener(mToggleCheckBox)
    }

    /**
     * Undoes the registrations made in onViewAttachedToWindow so a detached view gets no text or
     * toggle callbacks.
     */
    override fun onViewDetachedFromWindow(v: View) {
        super.onViewDetachedFromWindow(v)
        mLoginUserName?.removeTextChangedListener(mLoginUserNameTextWatcher)
        mLoginPassword?.removeTextChangedListener(mLoginPasswordTextWatcher)
        toggleCheckBox?.setOnCheckedChangeListener(null)
    }

    /**
     * The key under which this view is cached.
     */
    companion object {
        /**
         * 本View的缓存Key
         */
        const val CACHE_KEY_ACCOUNT_VIEW = "cache_key_account_view"
    }
}
