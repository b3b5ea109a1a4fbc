/*
 * Routes the current captcha challenge to the client that handles its type and reports the outcome
 * through ChallengeCallback. Each method reads verifyType from
 * WSPCaptchaClient.instance.challengeOption, or takes it as an argument, and compares it with
 * WSPCaptchaType values. Types that dispatcherClient does not match are handed back to the caller
 * through expandChallenge. destory releases NeteaseCaptchaClient or SensebotClient for the current
 * type. showFailed and showSuccess show result prompts, but only for Sensebot.
 */
package com.dortefen.wsplatformsdk.platform

import android.content.Context

import com.dortefen.loginsdk.external.LoginClient
import com.dortefen.wsplatformsdk.WSPCaptchaClient
import com.dortefen.wsplatformsdk.WSPCaptchaStatus
import com.dortefen.wsplatformsdk.WSPCaptchaType
import com.dortefen.wsplatformsdk.model.LoginChallengeOption
import com.dortefen.wsplatformsdk.platform.netease.NeteaseCaptchaClient
import com.dortefen.wsplatformsdk.platform.sensebot.SensebotClient
import com.dortefen.wsplatformsdk.platform.xxzl.VCodeClient
import com.dortefen.wsplatformsdk.utils.LogUtil
import com.dortefen.wsplatformsdk.utils.WSPUIPoolManager

import org.json.JSONObject

object PlatformDisptcher {
    private val TAG = this::class.java.simpleName

    fun destory() {
        // The type is read at call time, so this releases whichever client matches the option that
        // is set now. Any other type does nothing.
        val challengeId = WSPCaptchaClient.instance.challengeOption.verifyType
        LogUtil.d("$TAG destory, verifyType = $challengeId")

        if (challengeId == WSPCaptchaType.NETEASE_CHALLENGE.type) {
            NeteaseCaptchaClient.get().destory()

        } else if (challengeId == WSPCaptchaType.SENSEBOT_CHALLENGE.type) {
            SensebotClient.get().destory()
        }
    }

    fun dispatcherClient(context: Context, callback: ChallengeCallback) {
        val challengeId = WSPCaptchaClient.instance.challengeOption.verifyType
        val registrData = WSPCaptchaClient.instance.challengeOption.registerData
        LogUtil.d("$TAG dispatcherClient challenge type = $challengeId")

        // The failure code passed here is the challenge type itself, not a WSPCaptchaStatus code.
        if (challengeId == WSPCaptchaType.FORBIDDEN_CHALLENGE.type) {
            callback.onFailure(
                WSPCaptchaType.FORBIDDEN_CHALLENGE.type,
                WSPCaptchaType.FORBIDDEN_CHALLENGE.desc
            )
            return
        }

        if (challengeId == WSPCaptchaType.LOGIN_CHALLENGE.type) {
            var loginOption: LoginChallengeOption? =
                WSPCaptchaClient.instance.loginChallengeOption;
            // Success needs all three conditions: a login option, its paramsIsNotNull check, and
            // LoginClient.isLogin(). If any one is missing, the failure is reported as
            // LOGIN_CAPTCHA_BIZ.
            if (loginOption != null && loginOption.paramsIsNotNull() && LoginClient.isLogin()) {
                try {
                    // The result is the text of a JSON object with the keys uid, PPU and biz,
                    // taken from the option's uid, ticket and biz.
                    val data = JSONObject();
                    data.put("uid", loginOption.uid);
                    data.put("PPU", loginOption.ticket);
                    data.put("biz", loginOption.biz);
                    callback.onVerifySuccess(data.toString());
                } catch (e: Exception) {
                    LogUtil.e("$TAG dispatcherClient login challenge JSONException: $e")
                    callback.onFailure(
                        WSPCaptchaStatus.JSON_EXCEPTION.code,
                        WSPCaptchaStatus.JSON_EXCEPTION.msg
                    )
                }
            } else {
                LogUtil.d("$TAG dispatcherClient challenge   -----unlogin-----")
                callback.onFailure(
                    WSPCaptchaStatus.LOGIN_CAPTCHA_BIZ.code,
                    WSPCaptchaStatus.LOGIN_CAPTCHA_BIZ.msg
                )
            }

        } else if (challengeId == WSPCaptchaType.NETEASE_CHALLENGE.type) {

            if (registrData.isNotEmpty()) {
                try {
                    // registerData must be JSON text. Anything else throws JSONException here and
                    // is reported as JSON_EXCEPTION.
                    val jsonObject = JSONObject(registrData)
                    // optString returns "" when "yidun_id" is absent, so validate is still called,
                    // with an empty id.
                    val captchaId: String = jsonObject.optString("yidun_id")
                    NeteaseCaptchaClient.get().validate(captchaId, context, callback)

                } catch (e: Exception) {
                    LogUtil.e("$TAG dispatcherClient netease challenge JSONException: $e")
                    callback.onFailure(
                        WSPCaptchaStatus.JSON_EXCEPTION.code,
                        WSPCaptchaStatus.JSON_EXCEPTION.msg
                    )
                }

            } else {
                LogUtil.e("$TAG dispatcherClient netease challenge registerData isEmpty!!!")
                callback.onFailure(
                    WSPCaptchaStatus.PARAMS_ERROR.code,
                    WSPCaptchaStatus.PARAMS_ERROR.msg
                )
            }

        } else if (challengeId == WSPCaptchaType.SENSEBOT_CHALLENGE.type) {

            if (registrData.isNotEmpty()) {
                // The registration data is passed on as raw text and is not parsed here.
                SensebotClient.get().startSensebot(registrData, context, callback)
            } else {
                LogUtil.e("$TAG dispatcherClient sensebot challenge registerData isEmpty!!!")
                callback.onFailure(
                    WSPCaptchaStatus.PARAMS_ERROR.code,
                    WSPCaptchaStatus.PARAMS_ERROR.msg
                )
            }

        } else if (challengeId == WSPCaptchaType.XXZL_IMG_CHALLENGE.type
            || challengeId == WSPCaptchaType.XXZL_SLIDE_CHALLENGE.type
            || challengeId == WSPCaptchaType.XXZL_CLICK_CHALLENGE.type
            || challengeId == WSPCaptchaType.XXZL_GESTURE_CHALLENGE.type
        ) {
            // All four of these types go to VCodeClient with no check on whether registerData is
            // empty, unlike the two branches above.
            VCodeClient.showCode(registrData, context, callback)

        } else {
            LogUtil.d("$TAG other challenge, ${WSPCaptchaStatus.OTHER_CHALLENGE.msg}")
            // Any type not matched above is handed back with the raw registration data, so the
            // caller decides how to handle it.
            callback.expandChallenge(registrData)
        }
    }

    /**
     * The dialog work goes through WSPUIPoolManager.runOnUIThread. Only SENSEBOT_CHALLENGE shows a
     * dialog, and any other type does nothing.
     */
    fun showFailed(verifyType: Int) {

        WSPUIPoolManager.runOnUIThread {
            if (verifyType == WSPCaptchaType.SENSEBOT_CHALLENGE.type) {
                SensebotClient.get().showFailedDialog()
            } else if (verifyType == WSPCaptchaType.NETEASE_CHALLENGE.type) {
                // no failure prompt for this challenge type
            }
        }
    }

    /**
     * Uses the same dispatch as showFailed and shows SensebotClient's success dialog only for
     * SENSEBOT_CHALLENGE.
     */
    fun showSuccess(verifyType: Int) {
        WSPUIPoolManager.runOnUIThread {
            if (verifyType == WSPCaptchaType.SENSEBOT_CHALLENGE.type) {
                SensebotClient.get().showSuccessDialog()
            } else if (verifyType == WSPCaptchaType.NETEASE_CHALLENGE.type) {
                // no success prompt for this challenge type
            }
        }
    }
}
