/*
 * Handles command JSON pushed to the login SDK. handleCommandInfo parses the string and runs
 * kickOffTicket only when operationType equals KICKTICKET. kickOffTicket removes the current
 * user's stored data, logs the account out and dispatches a result through LoginResultDispatcher.
 * Malformed JSON and any exception thrown during the kick-off are caught and logged, so the caller
 * never sees an error.
 */
package com.dortefen.loginsdk.command

import app.database.DataCoreCenter
import com.dortefen.loginsdk.external.LoginClient
import com.dortefen.loginsdk.internal.LoginResultDispatcher
import com.dortefen.loginsdk.log.LOGGER
import com.dortefen.loginsdk.model.LoginSDKBeanParser
import com.dortefen.loginsdk.model.PassportCommonBean
import org.json.JSONObject

object CommandServiceImpl : ICommandService {
    private const val TAG = "CommandServiceImpl"
    /**
     * With no user ID the deletions are skipped, but logout and dispatch still happen. Otherwise
     * the stored user and the biometric records keyed 1 and 2 are deleted before logoutAccount is
     * called.
     */
    private fun kickOffTicket() {
        LoginClient.getUserID()?.let {
            DataCoreCenter.getInstance().deleteUserByUid(it)
            DataCoreCenter.getInstance().deleteUserBiometricByUid(it, 1)
            DataCoreCenter.getInstance().deleteUserBiometricByUid(it, 2)
        }
        LoginClient.logoutAccount()

        val passportCommonBean = PassportCommonBean()
        passportCommonBean.code = 3152
        passportCommonBean.msg = "登录态已经失效了"
        LoginResultDispatcher.dispatchResult(
            34,
            true,
            passportCommonBean.msg,
            LoginSDKBeanParser.getLoginSDKBean(passportCommonBean, null)
        )
    }

    override fun handleCommandInfo(commandInfo: String) {
        LOGGER.d(TAG, "handleCommandInfo:commandInfo$commandInfo")
        try {
            val jsonObject = JSONObject(commandInfo)
            if (jsonObject.has("operationType")) {
                val type = jsonObject.optString("operationType")
                if (!type.isNullOrEmpty() && type == "KICKTICKET") {
                    kickOffTicket()
                }
            }
        } catch (e: Exception) {
            LOGGER.e(TAG, "handleCommandInfo:exception", e)
        }
    }
}
