/*
 * Builds and runs the dialog-mode login page. createView inflates the layout, caches its child
 * views, reads the social-entrance flag and title from the request params, then configView hides
 * the third-party icons that are not available. A tap on a third-party icon first passes the
 * protocol gate, which shows a consent dialog while the checkbox is unchecked and delays the login
 * until the user confirms. Otherwise doThirdLogin checks the network, shows loading, reports a
 * privacy event and hands the request to ThirdManager, and the callbacks hide loading again.
 * createView must run first, because every view field stays null until then.
 */
package com.dortefen.loginsdk.activity.dialogview

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.dortefen.loginsdk.activity.IPageAction
import com.dortefen.loginsdk.external.LoginClient
import com.dortefen.loginsdk.external.Request
import com.dortefen.loginsdk.model.PassportCommonBean
import com.dortefen.loginsdk.report.PrivacyDialogAbility
import com.dortefen.loginsdk.thirdapi.IThirdLoginCallback
import com.dortefen.loginsdk.thirdapi.ThirdManager
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthClient
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuth
import com.dortefen.loginsdk.utils.LoginProtocolController
import com.dortefen.loginsdk.utils.NetworkUtils2
import com.dortefen.loginsdk.utils.ToastUtils
import com.dortefen.loginsdk.views.RegisterProtocolDialog
import com.dortefen.loginsdk.views.base.NativeLoadingLayout
import com.dortefen.loginsdk.views.base.RecycleImageView
import com.dortefen.wmda.autobury.WmdaAgent
import login2.LoginSettings
import app.login.EmptyLoginEventListener
import com.dortefen.loginsdk.R

/**
 * dialog模式下的父布局
 */
class LoginDialogParentView : IPageAction, View.OnClickListener {

    /**
     * Registered with LoginClient only while the root view is attached to a window; each handled
     * event hides the loading overlay.
     */
    private val mLoginEventCallback: EmptyLoginEventListener

    /**
     * Given to ThirdManager for every third-party request.
     */
    private val mIThirdLoginCallback: IThirdLoginCallback

    private val mActivity: Activity?

    private val mRequest: Request

    /**
     * Called only when the user_close button is clicked.
     */
    var onCloseOnClickListener: View.OnClickListener? = null

    /**
     * Told the operate code of a third-party login after the network check passes, before the
     * request is sent.
     */
    var onIThirdLoginClick: IThirdLoginClick? = null

    private var titleView: TextView? = null

    private var protocolCheckBox: CheckBox? = null

    private var protocolTextView: TextView? = null
    /**
     * 登录视图
     */
    internal var loginViewContainer: LinearLayout? = null

    private var loginProtocolContainer: LinearLayout? = null

    private var loadingView: NativeLoadingLayout? = null

    private var mQQLoginIcon: RecycleImageView? = null
    private var mSinaLoginIcon: RecycleImageView? = null
    private var mWXLoginIcon: RecycleImageView? = null
    private var mThirdPanel: View? = null
    /**
     * Set once in createView and read by configView.
     */
    private var mIsThirdLoginShow = false
    private var mTitle: String? = null

    /**
     * The cache key passed to setLoginView, which getLoginType maps to a report label.
     */
    private var mLoginType: String? = null

    constructor(mRequest: Request, mActivity: Activity?) {
        this.mRequest = mRequest
        this.mActivity = mActivity
        this.mIThirdLoginCallback = IThirdLoginCallback { isSuccess, msg ->
            if (mActivity != null && !mActivity.isFinishing) {
                if (!isSuccess) {
                    ToastUtils.showText(msg)
                }
            }
            // Runs outside the guard, so loading is hidden even when the activity is finishing.
            onLoadFinished()
        }
        this.mLoginEventCallback = object : EmptyLoginEventListener() {
            override fun onLoginFinished(isSuccess: Boolean, msg: String, passportCommonBean: PassportCommonBean) {
                onLoadFinished()
            }

            override fun onJumpActivityBack(isSuccess: Boolean, msg: String, passportCommonBean: PassportCommonBean) {
                super.onJumpActivityBack(isSuccess, msg, passportCommonBean)
                onLoadFinished()
            }

            override fun onWebPageClose(isSuccess: Boolean, msg: String, passportCommonBean: PassportCommonBean) {
                super.onWebPageClose(isSuccess, msg, passportCommonBean)
                onLoadFinished()
            }
        }
    }

    fun createView():View? {
        val loginView = LayoutInflater.from(mActivity).inflate(R.layout.loginsdk_dialog_base_login_view, null)
        if (loginView == null) return null
        titleView = loginView?.findViewById(R.id.login_dialog_title)
        protocolCheckBox = loginView?.findViewById(R.id.login_dialog_protocol_check)
        protocolTextView = loginView?.findViewById(R.id.login_dialog_protocol_txt)
        loginViewContainer = loginView?.findViewById(R.id.login_dialog_container)
        loadingView = loginView?.findViewById(R.id.loading_dialog_content_layout)
        loginProtocolContainer = loginView?.findViewById(R.id.login_dialog_protocol_container)
        mWXLoginIcon = loginView?.findViewById(R.id.wx_login_icon)
        mWXLoginIcon?.setOnClickListener(this)
        mQQLoginIcon = loginView?.findViewById(R.id.qq_login_icon)
        mQQLoginIcon?.setOnClickListener(this)
        mSinaLoginIcon = loginView?.findViewById(R.id.sina_login_icon)
        mSinaLoginIcon?.setOnClickListener(this)
        mThirdPanel = loginView?.findViewById(R.id.third_panel)
        // True only when the param equals 1 and LoginSettings allows login; any other value hides
        // the third-party panel in configView.
        mIsThirdLoginShow = mRequest.params.getInt("com.dortefen:loginsdk:is_social_entrance_enable") == 1 && LoginSettings.isLoginAllowed()
        mTitle = mRequest.params.getString("com.dortefen:loginsdk:web_jump_title")
        loginView.findViewById<View>(R.id.user_close).setOnClickListener(this)
        // Must come after the lookups and params above, since configView reads all of them.
        configView()
        // Ties the event listener to the attach state, so events reach this view only while it is
        // on screen.
        loginView.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View?) {
                LoginClient.registerLoginEventListener(mLoginEventCallback)
            }

            override fun onViewDetachedFromWindow(v: View?) {
                LoginClient.unregisterLoginEventListener(mLoginEventCallback)
            }
        })
        return loginView
    }

    private fun configView() {
        if (loginProtocolContainer != null) {
            loginProtocolContainer!!.visibility = View.VISIBLE
        }
        // Draws the protocol text with an empty bundle in the LOGIN_TIPS style.
        updateProtocol(Bundle(), LoginProtocolController.LOGIN_TIPS)
        if (!QQAuthClient.isInject()) {
            if (mQQLoginIcon != null) {
                mQQLoginIcon!!.visibility = View.GONE
            }
        }
        if (!WXAuth.isInject()) {
            if (mWXLoginIcon != null) {
                mWXLoginIcon!!.visibility = View.GONE
            }
        }
        // The Sina icon is hidden whatever else is configured.
        if (mSinaLoginIcon != null) {
            mSinaLoginIcon!!.visibility = View.GONE
        }
        // This only hides the panel; setIsThirdLoginShow can show it again later.
        if (!mIsThirdLoginShow && mThirdPanel != null) {
            mThirdPanel!!.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mTitle) && titleView != null){
            titleView?.text = mTitle
        }
    }

    /**
     * Does nothing until createView has found the panel.
     */
    fun setIsThirdLoginShow(isShow: Boolean){
        if(mThirdPanel != null){
            mThirdPanel!!.visibility = if(isShow) View.VISIBLE else View.GONE
        }
    }

    fun updateProtocol(bundle: Bundle, source: Int) {
        LoginProtocolController().parseCompact(bundle,protocolTextView,source)
    }

    override fun onClick(v: View?) {
        // Reports the click before dispatching it by view id.
        WmdaAgent.onViewClick(v)
        val id: Int? = v?.id
        if (id == R.id.wx_login_icon) {
            // Each icon maps to a fixed operate code: WeChat 11, Sina 25, QQ 24.
            thirdLoginByType(11)
        } else if (id == R.id.sina_login_icon) {
            thirdLoginByType(25)
        } else if (id == R.id.qq_login_icon) {
            thirdLoginByType(24)
        } else if(id == R.id.user_close){
            onCloseOnClickListener?.onClick(v)
        }
    }

    private fun thirdLoginByType(operate: Int) {
        // Holds true when the checkbox was unchecked and the consent dialog was shown. In that
        // case the login runs only later, from this Runnable, after the user confirms.
        val allowLogin =
                refuseDoLoginWithProtocol(Bundle(), LoginProtocolController.LOGIN_TIPS, Runnable {
                    doThirdLogin(operate)
                })
        if (allowLogin) {
            return
        }
        doThirdLogin(operate)
    }

    private fun doThirdLogin(operate: Int){
        // With no network, a toast is shown and nothing else happens: no loading overlay and no
        // listener call.
        if (!NetworkUtils2.isNetworkConnected()){
            ToastUtils.showToast(R.string.net_unavailable_exception_msg)
            return
        }
        onIThirdLoginClick?.onThirdLogin(operate)
        val thirdReq =
                Request.Builder().setOperate(operate).create()
        // Loading is shown before the request is handed off; mIThirdLoginCallback hides it when
        // the result arrives.
        onLoading()
        PrivacyDialogAbility.checkPrivacyDialog(false, getLoginType())
        ThirdManager.getInstance().handleThirdRequest(thirdReq, mIThirdLoginCallback)
    }

    override fun onLoadFinished() {
        loadingView?.visibility = View.GONE
    }

    override fun onLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    fun setLoginView(view: View?,loginType: String?) {
        if(view == null){
            return
        }
        loginViewContainer?.removeAllViews()
        loginViewContainer?.addView(view)
        mLoginType = loginType
        // Swapping the login view clears consent, so the user must agree again for the new view.
        protocolCheckBox?.isChecked = false
        updateProtocol(Bundle(), LoginProtocolController.LOGIN_TIPS)
    }

    /**
     * 判断是否需要拒绝登录，如果拒绝，就把协议窗口弹出了
     * @param bundle 协议样式对应的 bundle
     * @param source 协议样式
     * @param confirmRunnable 用户同意服务协议后，执行的回调
     * @return true 登录被拒绝（需要阻塞登录流程）
     */
    fun refuseDoLoginWithProtocol(
            bundle: Bundle,
            source: Int,
            confirmRunnable: Runnable?
    ): Boolean {
        // 判断勾选状态
        if (protocolCheckBox?.isChecked == false) {
            // Shown only while the checkbox is unchecked. A null checkbox makes the comparison
            // false, so login is not blocked.
            RegisterProtocolDialog(
                    mActivity,
                    bundle,
                    source,
                    object : RegisterProtocolDialog.ProtocolConfirmCallback{
                        override fun confirm() {
                            // The box is checked on confirm even when the Runnable below does not
                            // run.
                            protocolCheckBox?.isChecked = true
                            // 登录被拒绝，但是协议已经勾选了
                            confirmRunnable?.let { run ->
                                run {
                                    // The pending login and the agree report run only when
                                    // RegisterProtocolDialog.isEnabled is set.
                                    if (RegisterProtocolDialog.isEnabled) {
                                        run.run()
                                        PrivacyDialogAbility.agreePrivacyDialog(false, getLoginType())
                                    }
                                }
                            }
                        }

                        override fun cancel() {
                            PrivacyDialogAbility.refusePrivacyDialog(false, getLoginType())
                        }

                    }
            ).show()
            // The show event is reported right after the dialog opens, and true blocks the
            // caller's login.
            PrivacyDialogAbility.showPrivacyDialog(false, getLoginType())
            return true
        }
        return false
    }

    private fun getLoginType(): String{
        // A null or unknown key gives an empty label.
        return when(mLoginType){
            "cache_key_biometric_view" -> "bfinger"
            "cache_key_gateway_view" -> "onepass"
            "cache_key_account_view" -> "password"
            "cache_key_phone_view" -> "phonecode"
            else -> {""}
        }
    }

    fun getProtocolCheckStatus(): Boolean{
        // True only when the protocol row is visible and the box is checked; if either view is
        // still null, the result is false.
        return (loginProtocolContainer?.visibility == View.VISIBLE && protocolCheckBox?.isChecked == true)
    }
}
