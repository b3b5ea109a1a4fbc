/*
 * Holds the SDK's process-wide state and starts the captcha challenge screen. initClient must run
 * first: it stores an application context in the companion and sets up logging, and startChallenge
 * refuses to run while that context is null. startChallenge saves the caller's option and callback
 * on the singleton, then opens WSPChallengeActivity. The dispatcher and the activity read these
 * fields back through instance until clearClient resets them.
 */
package com.dortefen.wsplatformsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dortefen.wblog.WLog
import com.dortefen.wsplatformsdk.dispatcher.WSPCaptchaDispatcher
import com.dortefen.wsplatformsdk.model.LoginChallengeOption
import com.dortefen.wsplatformsdk.model.WSPChallengeOption
import com.dortefen.wsplatformsdk.token.WSPTokenProxy
import com.dortefen.wsplatformsdk.utils.LogUtil
import com.dortefen.wsplatformsdk.view.WSPChallengeActivity
import java.io.File
import kotlin.LazyThreadSafetyMode

class WSPCaptchaClient private constructor() {

    companion object {
        private const val TAG = "WSPlatformClient: "
        internal var sContext: Context? = null

        @JvmStatic
        val instance: WSPCaptchaClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WSPCaptchaClient() }

        private fun initLog(context: Context) {
            WLog.LOG_TAG = "WSPlatformLog"
            // Only the cache directory's own name is used, not its full path, joined with
            // "platformsdk".
            WLog.setStorePath(context.getCacheDir().getName() + File.separator + "platformsdk")
            // The log suffix is the second dot-separated part of the package name, so
            // "com.example.app" gives "example".
            val appName = context.packageName.split(".").dropLastWhile { it.isEmpty() }
                .toTypedArray()[1]
            WLog.setLogSuffix(appName)
        }

        fun initClient(context: Context?) {
            if (context == null) return
            // Keeping the application context stops the static field from holding on to an
            // Activity passed in by the caller.
            sContext = context.applicationContext ?: context
            sContext?.let {
                initLog(it)
            }
        }

        internal fun isDebug(): Boolean = BuildConfig.DEBUG

        fun setConsoleLogEnable(isDebug: Boolean) {
            WLog.setConsoleLogEnable(isDebug)
        }
    }

    // SDK 进入以后的回调, 提供外部使用
    internal var callback: WSPCallback? = null
        private set
    private var mWSPChallengeOption: WSPChallengeOption? = null

    // 挑战页面的Activity
    internal var challengeActivity: Activity? = null

    // 获取挑战参数信息, 未设置时返回默认参数
    internal val challengeOption: WSPChallengeOption
        get() = mWSPChallengeOption ?: WSPChallengeOption()

    internal val loginChallengeOption: LoginChallengeOption?
        get() = challengeOption.loginChallengeOption

    // 验证结果的上传与分发
    internal fun getChallengePlatform() = WSPCaptchaDispatcher

    // 清空临时变量值
    internal fun clearClient() {
        callback = null
        // After this, challengeOption returns a fresh default WSPChallengeOption instead of the
        // caller's option.
        mWSPChallengeOption = null
        challengeActivity = null
    }

    // Token 加密串KEY
    val wSPTokenKey: String
        @Synchronized
        get() = WSPTokenProxy().encryptTokenKey

    // Token 加密串
    @Synchronized
    fun getWSPTokenValue(namespace: String?): String {
        if (namespace.isNullOrEmpty()) {
            LogUtil.e(TAG + " getWSPTokenValue, namespace.isNullOrEmpty ! ! !")
        }
        // A new WSPTokenProxy is built on every call, and an empty or null namespace is still
        // passed through after the error log.
        return WSPTokenProxy().getEncryptToken(namespace)
    }

    // 用户执行的入口方法
    @Synchronized
    fun startChallenge(option: WSPChallengeOption?, callback: WSPCallback?) {
        // initClient must have run, and an option is required; otherwise nothing is stored and no
        // screen opens.
        if (sContext == null || option == null) {
            LogUtil.e("${TAG} 拉起反爬SDK失败, 参数错误！！！")
            return
        }
        this.callback = callback
        this.mWSPChallengeOption = option
        LogUtil.d("${TAG} startChallenge, option = ${option.toString()}, isDebug = ${isDebug()}")
        val intent = Intent(sContext, WSPChallengeActivity::class.java)
        // sContext is usually an application context, and starting an activity from a non-Activity
        // context needs this new-task flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sContext?.startActivity(intent)
    }

    // 用户调用的入口方法
    @Synchronized
    fun startChallenge(option: WSPChallengeOption?) {
        startChallenge(option, null)
    }
}
