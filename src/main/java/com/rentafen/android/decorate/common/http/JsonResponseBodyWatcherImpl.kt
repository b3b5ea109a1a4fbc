/*
 * Watches parsed JSON responses and starts a captcha challenge when a Result carries the WSP
 * challenge error code. onJsonResponseParsed accepts only Result objects, and onResultParsed
 * filters on the error code. takeWspChallenge turns errorData into a WSPChallengeOption, adds the
 * login user and auth ticket, and hands it to WSPCaptchaClient on the main thread.
 */
package com.rentafen.android.decorate.common.http

import com.rentafen.android.decorate.common.DecorateApp
import com.rentafen.android.decorate.common.http.converter.JsonResponseBodyWatcher
import com.rentafen.android.decorate.common.http.response.ErrorCode
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.ktx.runOnMainThread
import com.rentafen.android.decorate.common.manager.AccountManager
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dortefen.wsplatformsdk.WSPCaptchaClient
import com.dortefen.wsplatformsdk.model.LoginChallengeOption
import com.dortefen.wsplatformsdk.model.WSPChallengeOption
import org.json.JSONObject

class JsonResponseBodyWatcherImpl : JsonResponseBodyWatcher {

    private fun onResultParsed(result: Result<*>) {
        if (result.errorCode == ErrorCode.WSP_CHALLENGE.value) {
            takeWspChallenge(result.errorData)
        }
    }

    private fun takeWspChallenge(element: JsonElement?) {
        val jsonObject = (element as? JsonObject)
        val wspChallengeOption = jsonObject?.let { json ->
            val resultCode = json["resultCode"]?.asNumber?.toInt()?.takeUnless { it == 0 }
            resultCode?.let {
                WSPChallengeOption(
                    it,
                    "firewall",
                    json["serialID"].asString,
                    json["namespace"].asString
                ).also { challengeOption ->
                    challengeOption.loginChallengeOption = LoginChallengeOption(
                        "YOUR_WSP_APP_ID",
                        DecorateApp.bizUserId,
                        AccountManager.jzAuthTicket
                    )
                    challengeOption.titleOption.setTitle("人机验证")
                    challengeOption.titleOption.setShow(true)
                    // A missing or malformed extend string falls back to an empty JSONObject
                    // instead of failing the whole challenge.
                    val extend: JSONObject = try {
                        JSONObject(json["extend"].asString)
                    } catch (t: Throwable) {
                        JSONObject()
                    }
                    challengeOption.setExtend(extend)
                }
            }


        }

        // Starts the challenge on the main thread with the built option.
        wspChallengeOption.runOnMainThread {
            WSPCaptchaClient.instance.startChallenge(it)
        }

    }

    /**
     * Responses that are not a Result are ignored.
     */
    override fun onJsonResponseParsed(result: Any?) {
        (result as? Result<*>)?.let {
            onResultParsed(it)
        }
    }
}
