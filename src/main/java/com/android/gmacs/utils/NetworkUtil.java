/*
 * Static helpers that report the device's network state: whether the chat client sees a network,
 * whether Wi‑Fi is the connected link, the first IPv4 address of any local interface, and whether
 * the link is mobile data or Wi‑Fi. The Wi‑Fi and connect-type checks read the system
 * ConnectivityManager through DeviceUtil.appContext, so that context must be set before they are
 * called. Below API 23 they query each network type by its constant; from 23 on they look only at
 * the active network.
 */
package com.android.gmacs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.common.gmacs.core.WChatClient;

import app.media.DeviceUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetworkUtil {

    /**
     * 判断当前网络是否可用
     */
    public static boolean isNetworkReady() {
        return WChatClient.setNetworkStatus() != 0;
    }

    /**
     * wifi 网络是否可用
     */
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) DeviceUtil.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // Below API 23 the Wi‑Fi network is looked up directly, so it counts even when it is
            // not the active network; from 23 on Wi‑Fi counts only when it is the active one.
            if (Build.VERSION.SDK_INT < 23) {
                NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface on = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = on.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    /**
     * Returns null when there is no manager, no connected or connecting network, or the active
     * network is neither mobile nor Wi‑Fi, so callers must handle null.
     */
    public static NetworkConnectType getNetworkConnectType() {
        ConnectivityManager manager = (ConnectivityManager) DeviceUtil.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkConnectType connectType = null;
        if (manager != null) {
            if (Build.VERSION.SDK_INT < 23) {
                NetworkInfo mobileNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Mobile is checked first, so when both mobile and Wi‑Fi report connected or
                // connecting on old releases the result is MOBILE.
                if (mobileNetInfo != null && mobileNetInfo.isConnectedOrConnecting()) {
                    connectType = NetworkConnectType.MOBILE;
                } else if (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
                    connectType = NetworkConnectType.WIFI;
                }
            } else {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        connectType = NetworkConnectType.MOBILE;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        connectType = NetworkConnectType.WIFI;
                    }
                }
            }
        }
        return connectType;
    }

    /**
     * 网络连接类型枚举
     */
    public enum NetworkConnectType {
        MOBILE,     //移动数据/4G/3G/2G
        WIFI;
    }
}
