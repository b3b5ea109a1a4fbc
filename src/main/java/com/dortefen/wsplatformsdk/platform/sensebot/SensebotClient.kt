/*
 * Drives a Geetest verification from a JSON parameter string and reports the outcome through a
 * ChallengeCallback. startSensebot stores the callback, resets mCaptchaCode to the Init key,
 * builds a new GT3GeetestUtils and its config from the parameters, and then calls getGeetest. A
 * "gt" value of "gt4" passes the whole JSON through as api1Json; any other value fills gtid,
 * challenge, timeouts and display flags one by one. In the listener, onSuccess reports Success and
 * onFailed reports an unknown error. onClosed reports Cancel only if no Success code was received.
 * The dialog and destory methods forward to the current utils object.
 */
package com.dortefen.wsplatformsdk.platform.sensebot

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.dortefen.wsplatformsdk.platform.ChallengeCallback
import com.dortefen.wsplatformsdk.platform.RiskStatus
import org.json.JSONObject

@Keep
class SensebotClient {

    companion object {

        private val TAG = SensebotClient::class.simpleName

        // 首次读取时创建实例
        private var instance: SensebotClient? = null
            get() {
                if (field == null) {
                    field = SensebotClient()
                }
                return field
            }

        @Synchronized
        fun get(): SensebotClient {
            return instance!!
        }
    }

    private var mGeetestUtils: GT3GeetestUtils? = null
    /**
     * Only the listener reads this, and the listener is built after startSensebot assigns it, so
     * it is set before any event can arrive.
     */
    private lateinit var mCallback: ChallengeCallback
    private var mJsonObj: JSONObject? = null
    /**
     * Holds the last code from onReceiveCaptchaCode so that onClosed can tell a close after
     * success from a user cancel. It is reset on every start.
     */
    private var mCaptchaCode: Int = 0

    private fun initSensebot(params: String, context: Context) {
        // Malformed params throw JSONException here, before any utils object is created, and the
        // exception reaches the caller of startSensebot.
        mJsonObj = JSONObject(params)
        mGeetestUtils = GT3GeetestUtils(context)
        // 配置bean文件
        val builder = GT3ConfigBean()

        //初始化参数
        val gtType = mJsonObj?.optString("gt") ?: ""
        // The "gt" key both selects the mode and supplies gtid. For example,
        // {"gt":"abc","challenge":"xyz"} gives gtid "abc". Both branches set the
        // listener.
        if (gtType == "gt4") {
            // The full parameter object goes to the SDK unchanged in gt4 mode, so none of the
            // settings in the else branch apply.
            builder.api1Json = JSONObject(params)
            builder.listener = registerListener()
        } else {
            val challenge = mJsonObj?.optString("challenge") ?: ""
            val gt = mJsonObj?.optString("gt") ?: ""
            builder.pattern = 2
            builder.isCanceledOnTouchOutside = false
            builder.lang = null
            builder.timeout = 10000
            builder.webviewTimeout = 10000
            // 设置验证监听
            builder.listener = registerListener()
            builder.gtid = gt
            builder.challenge = challenge
            builder.isHttpServer = true
            builder.isHideSuccessTip = false
            builder.isHideFailedTip = true
            builder.isNeedThemeColor = true
        }
        // 将配置好的bean传入
        mGeetestUtils?.init(builder)
    }

    private fun registerListener(): GT3Listener {
        return object : GT3Listener() {

            override fun onDialogResult(result: String?) {
                super.onDialogResult(result)
                Log.d(TAG,"onDialogResult: result = $result")
            }

            override fun onStatistics(result: String?) {
                super.onStatistics(result)
                Log.d(TAG,"onStatistics: result = $result")
                // Statistics events are only logged; the outcome comes from onSuccess/onFailed.
            }

            override fun onClosed(num: Int) {
                super.onClosed(num)
                Log.d(TAG,"onClosed: num = $num")
                // If onReceiveCaptchaCode has already delivered the Success key, a close with num
                // 1 reports nothing. If the dialog closes before that, Cancel is reported with an
                // empty result. Other num values report nothing.
                if (num == 1 && mCaptchaCode != RiskStatus.Success.key) {
                    mCallback.onFinish(RiskStatus.Cancel.key,"")
                }
            }

            //gt3GetDialog中的webview资源加载完毕后返回
            override fun onDialogReady(duration: String?) {
                super.onDialogReady(duration)
                Log.d(TAG,"onDialogReady: duration = $duration")
            }

            override fun onReceiveCaptchaCode(code: Int) {
                super.onReceiveCaptchaCode(code)
                Log.d(TAG,"onReceiveCaptchaCode: result = $code")
                mCaptchaCode = code
            }
            //点击触发验证按钮时调用
            override fun onButtonClick() {
                super.onButtonClick()
                Log.d(TAG,"onButtonClick")
            }

            override fun onSuccess(result: String?) {
                Log.d(TAG,"onSuccess result = $result")
                mCallback.onFinish(RiskStatus.Success.key,result)
            }

            override fun onFailed(errorBean: GT3ErrorBean?) {
                Log.e(TAG,"onFailed errorBean = $errorBean}")
                // A null errorBean is passed on as a null message.
                mCallback.onFailure(RiskStatus.UnKnowError.key,errorBean?.toString())
            }
        }
    }

    internal fun destory() {
        mGeetestUtils?.cancelUtils()
    }

    internal fun showFailedDialog() {
        mGeetestUtils?.showFailedDialog()
    }

    internal fun showSuccessDialog() {
        mGeetestUtils?.showSuccessDialog()
    }

    fun startSensebot(jsonParams: String, context: Context,callback: ChallengeCallback) {
        mCallback = callback
        mCaptchaCode = RiskStatus.Init.key
        initSensebot(jsonParams, context)
        // Verification starts only after init has received the configured bean.
        mGeetestUtils?.getGeetest()
    }

}
