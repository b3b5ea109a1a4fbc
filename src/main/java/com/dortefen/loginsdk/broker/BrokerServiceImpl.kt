/*
 * Opens the broker account screens and reports failures that happen before a screen opens. Binding
 * another account and password recovery each open a screen with the app context and pass the
 * caller's callback along. User retrieval first checks the network and fetches the user's security
 * info, and only then opens the user-list screen with the returned token. Failures before any
 * screen opens go straight to the callback as a new PassportCommonBean carrying code -145 and the
 * message ErrorCode maps to that code.
 */
package com.dortefen.loginsdk.broker

import android.text.TextUtils
import app.passport.ResultCallback
import com.dortefen.loginsdk.broker.bind.BrokerBindOtherAccountActivity
import com.dortefen.loginsdk.broker.inputusername.InputUserNameActivity
import com.dortefen.loginsdk.broker.retrieveuser.RetrieveUserListActivity
import com.dortefen.loginsdk.external.ILoginCallback
import com.dortefen.loginsdk.log.LOGGER
import com.dortefen.loginsdk.model.PassportCommonBean
import com.dortefen.loginsdk.network.RequestManager
import com.dortefen.loginsdk.utils.DeviceUtils
import com.dortefen.loginsdk.utils.ErrorCode
import login2.LoginSettings

object BrokerServiceImpl : IBrokerService {
    private const val TAG = "BrokerServiceImpl"
    override fun bindAccount(
        isPilotCity: Boolean,
        bindAccountProductId: String?,
        iLoginCallback: ILoginCallback<PassportCommonBean>?
    ) {
        BrokerBindOtherAccountActivity.launch(
            LoginSettings.appContext,
            isPilotCity,
            bindAccountProductId,
            iLoginCallback
        )
    }

    override fun retrieveUser(iLoginCallback: ILoginCallback<PassportCommonBean>?) {
        // The check runs before any request is built, so no fetch is sent while offline. The
        // callback gets the -145 result at once, on the calling thread.
        if (!DeviceUtils.isNetworkAvailable()) {
            val networkErrorResult = PassportCommonBean()
            networkErrorResult.code = -145
            networkErrorResult.msg = ErrorCode.getErrorMsg(-145)
            iLoginCallback?.onResult(networkErrorResult)
            return
        }
        val resultCallback = object : ResultCallback<PassportCommonBean>() {

            override fun onError(e: Exception?) {
                val errorResult = PassportCommonBean()
                errorResult.code = -145
                errorResult.msg = ErrorCode.getErrorMsg(-145)
                iLoginCallback?.onResult(errorResult)
            }

            override fun onSuccess(result: PassportCommonBean?) {
                // A null or unsuccessful server result is passed through unchanged. The caller may
                // therefore receive null, or the server's own code and message, rather than -145.
                if (result == null || !result.isSucc()) {
                    iLoginCallback?.onResult(result)
                    return
                }
                // A successful reply without a token cannot open the list screen. It is turned
                // into the same -145 result as a failed request.
                if (TextUtils.isEmpty(result.token)) {
                    LOGGER.d(TAG, "retrieveUser,token is null")
                    val errorResult = PassportCommonBean()
                    errorResult.code = -145
                    errorResult.msg = ErrorCode.getErrorMsg(-145)
                    iLoginCallback?.onResult(errorResult)
                    return
                }
                // The token comes from the security-info reply, so the list screen only opens
                // after that request succeeds with a non-empty token.
                RetrieveUserListActivity.launch(
                    LoginSettings.appContext,
                    result.token,
                    iLoginCallback
                )
            }

        }
        RequestManager.fetchUserSecurityInfo(resultCallback).exec()
    }

    override fun forgetPassword(iLoginCallback: ILoginCallback<PassportCommonBean>?) {
        InputUserNameActivity.launch(
            LoginSettings.appContext,
            iLoginCallback
        )
    }

}
