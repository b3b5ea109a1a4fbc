/*
 * Reports device connectivity using the ConnectivityManager of the context held in
 * WSPCaptchaClient.sContext. The private networkStatus getter ranks the active network as none,
 * WAP, 2G, 3G, 4G/LTE or Wi-Fi, and isNetworkAvailable only checks that this rank is not none.
 * getNetworkConnectType separately reduces the connection to Wi-Fi, mobile or null. Both read
 * sContext on every call, so it must be set before either is used.
 */
package com.dortefen.wsplatformsdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import com.dortefen.wsplatformsdk.WSPCaptchaClient

object NetworkUtils {

    private val TAG = NetworkUtils::class.java.simpleName
    /**
     * Status codes run from none (0) to Wi-Fi (5); outside the getter, only the comparison against
     * NETWORK_STATUS_NONE is used.
     */
    private const val NETWORK_STATUS_NONE = 0x0
    private const val NETWORK_STATUS_WAP = 0X1
    private const val NETWORK_STATUS_2G = 0X2
    private const val NETWORK_STATUS_3G = 0X3
    private const val NETWORK_STATUS_4GLTE = 0X4
    private const val NETWORK_STATUS_WIFI = 0X5

    private val networkStatus: Int
        get() {
            var retNetStatus = NETWORK_STATUS_NONE

            // The cast sits outside the try, so this getter relies on sContext being non-null.
            // Only the activeNetworkInfo call is guarded, and a failure there or a null result
            // yields NETWORK_STATUS_NONE.
            val cm = WSPCaptchaClient.sContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = try {
                val networkInfo = cm.activeNetworkInfo
                LogUtil.d("$TAG, networkInfo =  $networkInfo")
                networkInfo
            } catch (e: Exception) {
                LogUtil.e("$TAG, networkInfo =  ${e.message}")
                null
            } ?: return retNetStatus

            val networkInfoState = networkInfo.state
            LogUtil.d("$TAG, networkInfoState =  $networkInfoState")
            // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, leaves the
            // status at NONE, so isNetworkAvailable reports false for it.
            if (networkInfo.isConnectedOrConnecting) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    retNetStatus = NETWORK_STATUS_WIFI
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val strSubTypeName = networkInfo.subtypeName
                    // Known subtypes map directly, so NETWORK_TYPE_LTE gives 4. An unlisted
                    // subtype falls back to its name: one reported as "WCDMA" counts as 3G, and
                    // any other name becomes WAP (1).
                    when (networkInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_IDEN -> retNetStatus = NETWORK_STATUS_2G

                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP -> retNetStatus = NETWORK_STATUS_3G

                        TelephonyManager.NETWORK_TYPE_LTE -> retNetStatus = NETWORK_STATUS_4GLTE

                        else -> if (strSubTypeName.equals("TD-SCDMA", ignoreCase = true)
                                || strSubTypeName.equals("WCDMA", ignoreCase = true)
                                || strSubTypeName.equals("CDMA2000", ignoreCase = true)) {
                            retNetStatus = NETWORK_STATUS_3G
                        } else {
                            retNetStatus = NETWORK_STATUS_WAP
                        }
                    }
                }
            }

            return retNetStatus
        }

    /**
     * @description 获取设备当前的有效网络连接类型
     * @return NetworkConnectType? WIFI/MOBILE，无连接时为 null
     */
    fun getNetworkConnectType(): NetworkConnectType? {
        val connectivityManager = WSPCaptchaClient.sContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkType: NetworkConnectType? = null
        // Before Android M, both transports are queried separately and mobile is tested first, so
        // a device with both connected reports MOBILE. From M on, only the active network counts,
        // and any other transport type returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val mobNetInfoActivity: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val wifiNetInfoActivity: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (mobNetInfoActivity != null && mobNetInfoActivity.isConnectedOrConnecting) {
                networkType = NetworkConnectType.MOBILE
            } else if (wifiNetInfoActivity != null && wifiNetInfoActivity.isConnectedOrConnecting) {
                networkType = NetworkConnectType.WIFI
            }
        } else {
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting) {
                if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                    networkType = NetworkConnectType.MOBILE
                } else if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    networkType = NetworkConnectType.WIFI
                }
            }
        }

        LogUtil.d("$TAG, networkType =  $networkType")
        return networkType
    }

    fun isNetworkAvailable(): Boolean {
        return networkStatus != NETWORK_STATUS_NONE
    }


}
