/*
 * Gathers app and device details from the context held in WSPCaptchaClient.sContext and from the
 * client's challenge activity. noneIP reads the Wi-Fi IPv4 address and converts the platform's
 * packed integer with intToIp. Only when that Wi-Fi lookup throws does it fall back to scanning
 * network interfaces through getLocalIpAddress and getString. appName, packageName and versionName
 * query the context or package manager each time they are read, and return an empty string when
 * there is no context or the lookup fails.
 */
package com.dortefen.wsplatformsdk.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import com.dortefen.wsplatformsdk.WSPCaptchaClient
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

object WSPAppUtil {

    /** The screen a loading view shows over: the challenge page while it is open. */
    val topActivity: Activity?
        get() = WSPCaptchaClient.instance.challengeActivity

    val noneIP: String
        get() {
            var ipWifi = "127.0.0.1"
            val context = WSPCaptchaClient.sContext
            try {
                val wifi =
                        context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""

                val wInfo = wifi.connectionInfo
                if (wInfo != null) {
                    val nHipAddress = wInfo.ipAddress
                    ipWifi = intToIp(nHipAddress)
                }
            } catch (e: Exception) {
                try {
                    ipWifi = getLocalIpAddress()
                } catch (e1: Exception) {
                    ipWifi = "127.0.0.1"
                }

            }

            return ipWifi
        }

    /**
     * Returns the first non-loopback IPv4 address found, or an empty string when none exists or a
     * socket error occurs.
     */
    private fun getLocalIpAddress(): String {
        try {
            var en: Enumeration<NetworkInterface>
            en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val enumIpAddr = en.nextElement().inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val mInetAddress = enumIpAddr.nextElement()
                    if (!mInetAddress.isLoopbackAddress && mInetAddress is Inet4Address) {
                        return getString(mInetAddress.address, 0)
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Formats the four bytes starting at offset as dotted decimal. Masking with 255 turns signed
     * bytes back into 0 to 255, so byte -64 prints as 192. The caller must supply at least offset
     * + 4 bytes.
     */
    private fun getString(
            bytes: ByteArray, offset: Int): String {
        val buffer = StringBuffer()
        val i = offset + 4
        for (j in offset until i) {
            buffer.append(bytes[j].toInt() and 255)
            if (j != offset + 4 - 1) {
                buffer.append(".")
            }
        }
        return buffer.toString()
    }

    private fun intToIp(ip: Int): String {
        return (ip and 0xFF).toString() + "." +
                (0xFF and (ip shr 8)) + "." +
                (0xFF and (ip shr 16)) + "." +
                (255 and (ip shr 24))

    }

    /**
     * @method getAppName(): String
     * @desc 获取应用名
     */
    val appName: String
        get() {
            WSPCaptchaClient.sContext?.let { context ->
                val packageInfo: PackageInfo
                val packageManager: PackageManager
                // Any failure in the package lookup is printed and falls through to the empty
                // string below.
                try {
                    // ---get the package info---
                    packageManager = context.packageManager
                    packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                    return packageManager.getApplicationLabel(
                            packageInfo.applicationInfo).toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return ""
        }


    /**
     * 获取应用包名
     */
    val packageName: String
        get() {
            try {
                WSPCaptchaClient.sContext?.packageName?.let {
                    return it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    /**
     * 获取应用版本号
     */
    val versionName: String
        get() {
            val context = WSPCaptchaClient.sContext
            context?.let {
                var version: String?
                try {
                    val packageManager = context.packageManager
                    val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                    version = packageInfo.versionName

                    return version
                } catch (e: Exception) {
                    version = ""
                }

                return version
            }
            return ""
        }

}
