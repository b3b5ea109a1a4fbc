/*
 * Connects the challenge web page to the server and reports the outcome back to the host app.
 * antibotRegister and antibotCheck read the namespace, scene and extend fields from the client's
 * current option and send them through WSPHttpControl. Register data from antibotRegister is
 * written back onto that option. uploadBusinessRequestData runs the check, saves a passed token
 * under the namespace in WSPTokenProxy.tokens, and then calls dispatcher. dispatcher turns the
 * result code into a call on the client's WSPCallback on the UI thread and closes the challenge
 * activity where needed.
 */
package com.dortefen.wsplatformsdk.dispatcher

import android.app.Activity
import android.os.Build
import com.dortefen.loginsdk.external.LoginClient
import com.dortefen.wsplatformsdk.WSPCaptchaClient
import com.dortefen.wsplatformsdk.WSPCaptchaStatus
import com.dortefen.wsplatformsdk.WSPLoginCallback
import com.dortefen.wsplatformsdk.model.LoginChallengeOption
import com.dortefen.wsplatformsdk.network.WSPHttpControl
import com.dortefen.wsplatformsdk.network.http.WSPRequestCallback
import com.dortefen.wsplatformsdk.protocol.WSPToJSProtocol
import com.dortefen.wsplatformsdk.protocol.webview.IWebCommonCallback
import com.dortefen.wsplatformsdk.token.WSPTokenProxy
import com.dortefen.wsplatformsdk.utils.LogUtil
import com.dortefen.wsplatformsdk.utils.WSPUIPoolManager
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

object WSPCaptchaDispatcher {
    private const val TAG = "WSPCaptchaDispatcher"

    // 关闭SDK (此方法需要在UI线程调用代码)
    fun finishChallengeActivity() {
        val activity: Activity? = WSPCaptchaClient.instance.challengeActivity
        if (activity != null && !activity.isFinishing &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed)) {
            activity.finish()
        }
    }

    // 提供给JS验证验签code
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    internal fun antibotCheck(verifyData: String, callback: IWebCommonCallback?) {
        // All three values come from challengeOption, which is the default option if
        // startChallenge has not stored one.
        val namespace = WSPCaptchaClient.instance.challengeOption.namespace
        val registerCn = WSPCaptchaClient.instance.challengeOption.registerCn
        WSPHttpControl.antibotCheck(
            registerCn,
            namespace ?: "",
            verifyData,
            WSPCaptchaClient.instance.challengeOption.extend.toString(),
            object : WSPRequestCallback {
                override fun onSuccess(jsonData: String) {
                    callback?.onSuccess(jsonData)
                }

                override fun onFailure(msg: String) {
                    callback?.onFailure(msg)
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    callback?.onError(errorCode, errorMsg)
                }
            })
    }

    // 给JS提供注册接口
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    internal fun antibotRegister(callback: IWebCommonCallback) {
        var itemRange = WSPCaptchaClient.instance.challengeOption.sceneRange
        var serilId = WSPCaptchaClient.instance.challengeOption.serilId
        var verifyType = WSPCaptchaClient.instance.challengeOption.verifyType
        // A null or empty scene range and serial id are both sent as empty strings.
        if (itemRange == null || itemRange.isEmpty()) {
            itemRange = ""
        }
        if (serilId == null || serilId.isEmpty()) {
            serilId = ""
        }
        WSPHttpControl.antibotRegister(verifyType, itemRange, serilId,
            WSPCaptchaClient.instance.challengeOption.extend.toString(),
            object : WSPRequestCallback {
                override fun onSuccess(jsonData: String) {
                    // The answer is the register data of the captcha that doChallenge shows.
                    WSPCaptchaClient.instance.challengeOption.registerData = jsonData
                    callback.onSuccess(jsonData)
                }

                override fun onFailure(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    callback.onError(errorCode, errorMsg)
                }
            })
    }

    // 上传验证结果: the server's check decides how the challenge ends; a passed check's token is kept
    // for the namespace
    internal fun uploadBusinessRequestData(verifyData: String) {
        antibotCheck(verifyData, object : IWebCommonCallback {
            // The check's result reaches this method as a code and a data string.
            override fun callback(code: Int, data: String) {
                if (code == WSPToJSProtocol.CALLBACK_OK) {
                    // The token is stored under the namespace, or under "" when it is null.
                    // optString returns "" when the data has no "token" field.
                    WSPTokenProxy.tokens[WSPCaptchaClient.instance.challengeOption.namespace ?: ""] =
                        JSONObject(data).optString("token")
                }
                // The result is passed on for every code, including a pass, so the host app is
                // always told how the check ended.
                dispatcher(code, data)
            }
        })
    }

    internal fun dispatcher(code: Int, msg: String) {
        LogUtil.d("$TAG dispatcher  code = $code , msg = $msg")
        // The host callbacks and finishChallengeActivity run on the UI thread, because closing the
        // activity must be done there.
        WSPUIPoolManager.runOnUIThread(Runnable {
            // This branch tests the literal 0 for a pass. It notifies success and then closes the
            // challenge page.
            if (code == 0) {
                val callback = WSPCaptchaClient.instance.callback
                callback?.onChallengeSuccess()
                finishChallengeActivity()
            } else if (code == WSPCaptchaStatus.LOGIN_CAPTCHA_BIZ.code && LoginClient.isLogin()) {
                val callback = WSPCaptchaClient.instance.callback
                callback?.onChallengeLogin(object : WSPLoginCallback {
                    override fun onLoginSuccess(option: LoginChallengeOption?) {
                    }
                })
            } else {
                // Any other code is reported to the host with its message, and then the page is
                // closed.
                val callback = WSPCaptchaClient.instance.callback
                callback?.onChallengeFailure(code, msg)
                finishChallengeActivity()
            }
        })
    }
}
