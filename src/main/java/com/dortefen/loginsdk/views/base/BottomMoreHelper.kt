/*
 * Builds and shows the login screen's bottom panel with register, help center, skip-login and
 * cancel buttons. One dialog reference lives in this object, so each call dismisses any panel
 * still showing before creating another. Request flags and the remote help center URL decide which
 * buttons appear, and each action button calls back and then closes the panel.
 */
package com.dortefen.loginsdk.views.base

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.dortefen.loginsdk.R
import com.dortefen.loginsdk.external.Request
import com.dortefen.loginsdk.log.LOGGER
import remoteconfig.RemoteConfig

/**
 * @description 显示登录更多面板
 */

object BottomMoreHelper {
    private const val TAG = "BottomMoreHelper"

    /**
     * The panel on screen, or null; its own dismiss listener clears it.
     */
    private var mCommonDialog: CommonDialog2? = null

    /**
     * Shows nothing when the activity is null, finishing or destroyed; a null request hides both
     * register and skip-login.
     */
    @JvmStatic
    fun showMoreDialog(
        activity: Activity?,
        request: Request?,
        callback: BottomMoreDialogCallback?
    ) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            LOGGER.d(TAG, "showMoreDialog activity is Unavailable")
            return
        }
        if (mCommonDialog?.isShowing == true) {
            mCommonDialog?.dismiss()
        }
        // Each flag falls back to false when the request, params or key is missing.
        val isSkip = request?.params?.getBoolean("com.dortefen:loginsdk:is_skip_login_enable", false) ?: false
        val isLoginRegister = request?.params?.getBoolean("com.dortefen:loginsdk:is_login_register_enable") ?: false
        val moreView = LayoutInflater.from(activity).inflate(R.layout.loginsdk_bottom_more_view, null)
        val registerBtn = moreView.findViewById<View>(R.id.btn_register)
        val helperBtn = moreView.findViewById<View>(R.id.btn_helper)
        val skipLoginBtn = moreView.findViewById<View>(R.id.btn_skip_login)
        val cancleBtn = moreView.findViewById<View>(R.id.btn_cancel)

        // An empty help URL hides the help button; otherwise the same string goes to
        // onShowHelperCenter.
        val baseUrl = RemoteConfig.getString("helper_center_url")
        if (TextUtils.isEmpty(baseUrl)) {
            helperBtn.visibility = View.GONE
        }

        if (!isLoginRegister) { //自定义为false
            registerBtn.visibility = View.GONE
        }

        registerBtn.setOnClickListener {
            callback?.onShowRegisterPage()
            if (mCommonDialog?.isShowing == true) {
                mCommonDialog?.dismiss()
            }
        }
        if (!isSkip) {
            if (skipLoginBtn != null) {
                skipLoginBtn.visibility = View.GONE
            }
        }
        skipLoginBtn.setOnClickListener {
            callback?.onSkipLogin()
            if (mCommonDialog?.isShowing == true) {
                mCommonDialog?.dismiss()
            }
        }

        helperBtn.setOnClickListener {
            callback?.onShowHelperCenter(baseUrl)
            if (mCommonDialog?.isShowing == true) {
                mCommonDialog?.dismiss()
            }
        }

        // Cancel only closes the panel, and an exception from dismiss is logged, not thrown.
        cancleBtn.setOnClickListener {
            try {
                if (mCommonDialog?.isShowing == true) {
                    mCommonDialog?.dismiss()
                }
            } catch (e: Exception) {
                LOGGER.d("BottomMoreHelper", "dismiss Exception ", e)
            }
        }

        if (!activity.isFinishing && !activity.isDestroyed) {
            val dialog = CommonDialog2.Builder(activity).setView(moreView).create()
            dialog.setOnDismissListener {
                // The identity check stops a late dismiss of an older panel from clearing a newer
                // one already stored.
                if (mCommonDialog === dialog) {
                    mCommonDialog = null
                }
            }
            mCommonDialog = dialog
            dialog.show()
        } else {
            LOGGER.d(TAG, "showMoreDialog activity is Unavailable")
        }

    }

}
