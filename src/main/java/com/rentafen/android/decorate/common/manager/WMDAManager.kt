/*
 * Sets up the WMDA analytics SDK and attaches user and device attributes. init builds a WMDAConfig
 * from the app context, keys, channel and an extra device id, starts WMDA, then calls setUserInfo.
 * setUserInfo is public too and writes the same fields each time it is called.
 */
package com.rentafen.android.decorate.common.manager

import android.util.Log
import app.util.DeviceInfo
import util.RootUtils
import app.util.SignatureUtils
import com.rentafen.android.decorate.common.http.response.UserInfo
import com.rentafen.android.decorate.common.privacy.PrivacyApi
import com.dortefen.house.unify.App
import com.dortefen.wblog.WLog
import com.dortefen.wmda.api.EventLogCallBack
import com.dortefen.wmda.api.WMDA
import com.dortefen.wmda.api.WMDAConfig

object WMDAManager {
    private const val TAG: String = "WMDAManager"

    private const val appid = "YOUR_WMDA_APP_ID"

    private const val appkey = "YOUR_WMDA_APP_KEY"

    private const val encryptKey = ""

    /**
     * By default, content without a throwable is ignored, and content with one is logged at error
     * level.
     */
    var eventLogCallBack: EventLogCallBack = object : EventLogCallBack {
        override fun onEventLog(content: String) {
        }

        override fun onEventLog(content: String, throwable: Throwable) {
            Log.e(TAG, content, throwable)
        }
    }

    @JvmStatic
    fun setUserInfo(userInfo: UserInfo?) {
        // WMDA 用户信息设置
        WMDA.setUserID(userInfo?.bizUserId)
        // A null userInfo passes null for the user id and for each of these fields.
        WMDA.setUS1("mobile", userInfo?.bindMobile)
        WMDA.setUS2("userName", userInfo?.nickName)
        WMDA.setUS3("companyName", userInfo?.companyName)
        WMDA.setUS4("companyId", userInfo?.companyId)
        WMDA.setUS5("shopName", userInfo?.shopName)
        WMDA.setUS6("roleName", userInfo?.roleName)

        val isRoot = RootUtils.isDeviceRooted().toString()
        WMDA.setUS7("is_root", isRoot)
        val phoneModel = DeviceInfo.deviceModel
        WMDA.setUS8("phone_model", phoneModel)
        // Any exception while reading the signature hash is swallowed, so US9 stays unset while
        // the other fields remain set.
        try {
            val context = App.context
            val signatureHash =
                SignatureUtils.getSignatureHash(context, context.packageName, "SHA1")
            WMDA.setUS9("mix", signatureHash)
        } catch (e: java.lang.Exception) {
        }
    }

    fun init(userInfo: UserInfo?) {
        // 额外设备标识：a-broker,设备id,mac地址
        val debugkey = "a-broker," + DeviceInfo.deviceId + "," + PrivacyApi.getMacAddress2()
        WLog.d(TAG, debugkey)

        val config = WMDAConfig()
        config.context = App.context
        config.appID = appid
        config.appKey = appkey
        config.encryptKey = encryptKey
        config.channelID = DeviceInfo.channel
        config.setDebug(false)
        config.extraDevID = debugkey
        WMDA.init(config)
        // User attributes are applied only after WMDA.init has run.
        setUserInfo(userInfo)
    }
}
