/*
 * Shows an xxzl vcode captcha for a session id taken from a JSON registration string and maps the
 * result onto a ChallengeCallback. showCode keeps no state. A missing or empty session_id fails at
 * once with PARAMS_ERROR; otherwise Captcha.showCode runs with a listener that treats code 1 as
 * success and any other code as Fail.
 */
package com.dortefen.wsplatformsdk.platform.xxzl

import android.content.Context
import com.dortefen.wsplatformsdk.WSPCaptchaStatus
import com.dortefen.wsplatformsdk.platform.ChallengeCallback
import com.dortefen.wsplatformsdk.platform.RiskStatus
import com.dortefen.wsplatformsdk.utils.LogUtil
import com.dortefen.xxzl.vcode.Captcha
import com.dortefen.xxzl.vcode.CaptchaListener
import org.json.JSONObject

class VCodeClient {

    companion object {

        private val TAG = VCodeClient::class.simpleName

        fun showCode(registerdata:String, context: Context, callback: ChallengeCallback) {
            LogUtil.d("$TAG showCode, registerdata = $registerdata")
            // Malformed registerdata throws JSONException to the caller.
            val json = JSONObject(registerdata)
            val sessionId = json.optString("session_id")
            // optString returns "" for an absent key, so a missing session_id also takes this
            // branch.
            if(sessionId.isNullOrEmpty()) {
                LogUtil.e("$TAG showCode, sessionId isNullOrEmpty!!!")
                WSPCaptchaStatus.PARAMS_ERROR.let {
                    callback.onFailure(it.code, it.msg)
                    // Because let is inline, this return leaves showCode itself, so the captcha is
                    // never shown.
                    return
                }
            }
            LogUtil.d("$TAG showCode, sessionId = $sessionId")
            Captcha.showCode(context, sessionId, object : CaptchaListener {
                override fun onFinish(code: Int, result: String?, msg: String?) {
                    LogUtil.d("$TAG onFinish, sessionId = $sessionId, code = $code result = $result, msg = $msg")
                    // For example, code 1 reports Success with msg, and code 0 reports Fail with
                    // msg. The result string is only logged.
                    if(code == 1) {
                        callback.onFinish(RiskStatus.Success.key,msg)
                    } else {
                        callback.onFailure(RiskStatus.Fail.key,msg)
                    }
                }
            })
        }

    }

}
