/*
 * Runs a NetEase captcha check in intelligent no-sense mode and reports its outcome through a
 * ChallengeCallback. validate stores the callback, builds a new configuration whose listener reads
 * that stored callback, re-initialises the shared Captcha with it and then starts validation. The
 * listener turns onValidate into a success, cancel or fail key and onError into an unknown-error
 * key, while onClose and onReady only log. destory clears the stored callback so that later
 * listener events reach no one. One instance is created lazily and shared through the companion.
 */
package com.dortefen.wsplatformsdk.platform.netease

import android.content.Context
import android.util.Log
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.dortefen.wsplatformsdk.platform.ChallengeCallback
import com.dortefen.wsplatformsdk.platform.RiskStatus

class NeteaseCaptchaClient {

    companion object {

        private val TAG = NeteaseCaptchaClient::class.simpleName

        // 首次读取时创建实例
        private var sInstance: NeteaseCaptchaClient? = null
            get() {
                // The backing field is filled on first read, so the getter never returns null.
                if (field == null) {
                    field = NeteaseCaptchaClient()
                }
                return field
            }

        @Synchronized
        fun get(): NeteaseCaptchaClient {
            // The non-null assertion cannot throw because the getter above always creates the
            // instance first.
            return sInstance!!
        }
    }

    /**
     * Each validate call replaces this, so events from an earlier, unfinished check go to the
     * newest callback.
     */
    private var mCallback: ChallengeCallback? = null

    private fun initCaptcha(captchaId: String, context: Context) {
        val captchaConfiguration = CaptchaConfiguration.Builder()
            //设置验证id
            .captchaId(captchaId)
            //设置无感知模式
            .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)

            //注册验证结果监听
            .listener(registerListener())
            //设置超时时长
            .timeout(10000)
            //是否点击外部消失对话框
            .touchOutsideDisappear(true)
            //设置是否使用默认降级方案
            .useDefaultFallback(true)
            //设置验证失败的最大重试次数
            .failedMaxRetryCount(3)

            .hideCloseButton(false)
            .loadingText("").loadingAnimResId(0)
            .build(context)
        Captcha.getInstance().init(captchaConfiguration)
    }

    private fun registerListener(): CaptchaListener {
        return object : CaptchaListener {

            override fun onClose(closeType: Captcha.CloseType) {
                Log.d(TAG, "onClose: " + closeType.toString())
            }

            override fun onValidate(result: String, validate: String, msg: String) {
                Log.d(TAG, "onValidate: result = $result, validate = $validate; message = $msg")
                // The result must equal "success" in any letter case to count as success;
                // otherwise a validate value of exactly "cancel" means the user cancelled. For
                // example, result "SUCCESS" gives Success, and result "fail" with validate
                // "cancel" gives Cancel; anything else gives Fail.
                mCallback?.onFinish(
                    if(result.isNullOrEmpty().not() && "success".equals(result,ignoreCase = true)) RiskStatus.Success.key else if("cancel".equals(validate)) RiskStatus.Cancel.key else RiskStatus.Fail.key,
                    validate)
            }

            override fun onError(code: Int, msg: String) {
                Log.d(TAG, "onError, code = $code, msg = $msg")
                // The numeric error code is passed on as the message text, under a generic
                // unknown-error key.
                mCallback?.onFailure(RiskStatus.UnKnowError.key,code.toString())
            }

            override fun onReady() {
                Log.d(TAG, "onReady: ")
            }
        }
    }

    internal fun destory() {
        mCallback = null
    }

    fun validate(captchaId: String, context: Context, callback: ChallengeCallback) {
        Log.d(TAG,"validate captchaId = $captchaId")
        // The callback is set before init because the listener built there reads mCallback when
        // events arrive.
        mCallback = callback
        initCaptcha(captchaId,context)
        Captcha.getInstance().validate()
    }
}
