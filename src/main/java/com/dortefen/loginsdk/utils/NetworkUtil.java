/*
 * Static helpers that map carriers to gateway codes and report whether, and over what, the device
 * is online. toOperatorCode turns a SimOperator into its LoginConstant.Gateway value.
 * isNetworkAvailable and getNetworkConnectType both query ConnectivityManager and fall back to a
 * negative answer, false or NORMAL, when anything throws. getNetworkConnectType queries each
 * network type separately below Android M and reads only the active network from M on.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginConstant;

import lib.login.core.app.AppContextHolder;

/**
 * 网络工具类，次类耦合系统版本的检测，网络状态的检测。
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    public enum SimOperator {
        Default, ChinaTelecom, ChinaMobile, ChinaUnicom
    }

    /**
     * NORMAL means neither a mobile nor a Wi-Fi connection was detected, which includes having no
     * connection at all.
     */
    public enum NetworkConnectType {
        NORMAL,MOBILE,WIFI
    }

    /**
     * 从{@link SimOperator}获取运营商对应的代码值。
     * @param operator 运营商类型
     * @return 本地值
     */
    public static int toOperatorCode(final SimOperator operator) {
        // Default maps to 0; a null operator makes the switch throw NullPointerException.
        switch (operator) {
            case ChinaMobile:
                return LoginConstant.Gateway.ChinaMobile;
            case ChinaTelecom:
                return LoginConstant.Gateway.ChinaTelecom;
            case ChinaUnicom:
                return LoginConstant.Gateway.ChinaUnicom;
            case Default:
            default:
                return 0;
        }
    }

    public static SimOperator getSimOperator(Context context) {
        return SimOperator.Default;
    }

    /**
     * 网络是否可用
     *
     * @return true网络可用，false网络不可用
     */
    public static boolean isNetworkAvailable() {
        // Uses the application context, so callers need none; a missing active network or any
        // exception yields false.
        boolean bConnected = false;
        try {
            Context context = AppContextHolder.application;
            ConnectivityManager cManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo newInfo = cManager.getActiveNetworkInfo();
            if (newInfo != null && newInfo.isAvailable()) {
                bConnected = true;
            }
        } catch (Exception e) {
            LOGGER.d(TAG, "isNetworkAvailable:" + e.getMessage());
        }
        return bConnected;
    }

    /**
     * 获取网络连接类型
     */
    public static NetworkConnectType getNetworkConnectType(Context context) {
        NetworkConnectType connectType = NetworkConnectType.NORMAL;
        try {
            ConnectivityManager manger = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            if (manger != null) {
                // Below M both networks are checked and mobile wins: a phone with mobile data and
                // Wi-Fi both connecting reports MOBILE.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo mobNetInfo = manger
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = manger
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting()) {
                        connectType = NetworkConnectType.MOBILE;
                    } else if(wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()){
                        connectType = NetworkConnectType.WIFI;
                    }
                } else {
                    // From M on only the active network counts, so with Wi-Fi active this gives
                    // WIFI even if mobile data is also up; other types such as Ethernet stay
                    // NORMAL.
                    NetworkInfo networkInfo = manger.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            connectType = NetworkConnectType.MOBILE;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            connectType = NetworkConnectType.WIFI;
                        }
                    }
                }
            }
        } catch (Exception e) {
            String message = "getMasterSimOperator:catch" + e.toString();
        }
        return connectType;
    }
}
