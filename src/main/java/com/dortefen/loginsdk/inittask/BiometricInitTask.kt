/*
 * Schedules one-time initialization of the BioAuth biometric environment on a background
 * HandlerThread. process checks the auto-login setting, the config, the app context, the API
 * level, BioAuth.isInject and remote config flags. It then posts a delayed message whose what
 * value decides the prepareAsk argument, and InitSoterHandler makes the BioAuth.init call. The
 * companion flag isAlreadyInit is shared by all instances, so once an init succeeds, both lazyInit
 * and the handler skip further work.
 */
package com.dortefen.loginsdk.inittask

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dortefen.loginsdk.external.LoginSdk
import com.dortefen.loginsdk.log.LOGGER
import com.dortefen.loginsdk.thirdapi.bioauth.BioAuth
import remoteconfig.RemoteConfig
import login2.LoginSettings
import threading.ThreadUtils2

/**
 * Soter安全环境初始化任务类
 */
class BiometricInitTask(config: LoginSdk.LoginConfig?) : AbsInitProcessor(config, true) {

    class InitSoterHandler(looper: Looper) : Handler(looper) {
        companion object {
            private const val TAG = "InitSoterHandler"

            const val init_prepare_ask = 0
            const val init_default = 1

            const val DELAY_MILLIS = 2500L
        }

        /**
         * A what of 0 (init_prepare_ask) gives prepareAsk true, and any other value gives false.
         * The flag is set only after BioAuth.init returns, so an init that throws leaves it false
         * and a later message can retry.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 准备好再申请
            val prepareAsk = msg.what == init_prepare_ask

            LOGGER.d(TAG , "handleMessage init soter : prepareAsk:$prepareAsk")
            try {
                if (!isAlreadyInit) {
                    BioAuth.init(prepareAsk)
                    isAlreadyInit = true
                } else {
                    LOGGER.d(TAG , "handleMessage init soter alreadyInit")
                }
            } catch (e: Exception) {
                LOGGER.d(TAG, "handleMessage:", e)
            }
        }
    }

    /**
     * Built once per task instance on the looper of ThreadUtils2.getBackgroundWorkHandlerThread().
     * It stays null if that thread or its looper is missing, and then nothing is posted.
     */
    private var mInitSoterHandler: InitSoterHandler? = null

    companion object {
        const val TAG = "BiometricInitTask"

        @Volatile
        private var isAlreadyInit = false

        /**
         * Skips creating a task once init has succeeded; otherwise it builds a new task and
         * executes it.
         */
        fun lazyInit(config: LoginSdk.LoginConfig?) {
            if (isAlreadyInit) {
                LOGGER.d(TAG, "lazyInit 该Task已经被初始化过，丢弃Task")
                return
            }
            BiometricInitTask(config = config).execute()
        }
    }

    override fun process() {
        if (LoginSettings.isAutoLoginEnabled()) {
            LOGGER.d(TAG, "BiometricInitTask: 游客模式，不需要进行初始化三方SDK")
            return
        }
        if (config == null) {
            LOGGER.d(TAG, "BiometricInitTask: 当前config is null 不需要初始化")
            return
        }
        val context = LoginSettings.appContext
        if (context == null) {
            LOGGER.d(TAG, "BiometricInitTask:  context is null")
            return
        }

        if (mInitSoterHandler == null) {
            val handlerThread = ThreadUtils2.getBackgroundWorkHandlerThread()
            handlerThread?.looper?.run {
                mInitSoterHandler = InitSoterHandler(this)
            }
        }
        val isInject = BioAuth.isInject()
        val isAllowInit = RemoteConfig.getBoolean("biometric-status", true)
        val isAllowInitKey = RemoteConfig.getBoolean("biometric-load-ask", true)
        LOGGER.d(TAG, "BioAuth:isInject:$isInject  isAllowInit:$isAllowInit  isAllowInitKey:$isAllowInitKey")
        // Requires an API level above M (24 or higher), an injected BioAuth, and biometric-status,
        // which defaults to true. The delay defaults to 2500 ms; biometric-load-ask true posts
        // what 0, and false posts what 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && isInject && isAllowInit) {
            val delayTime = RemoteConfig.getLong("biometric-load-delay-time", 2500L)
            LOGGER.d(TAG, "BioAuth:init delayTime:$delayTime")
            if (isAllowInitKey) {
                mInitSoterHandler?.sendEmptyMessageDelayed(0, delayTime)
            } else {
                mInitSoterHandler?.sendEmptyMessageDelayed(1, delayTime)
            }
        } else {
            LOGGER.d(TAG, "BioAuth:init false")
        }
    }
}
