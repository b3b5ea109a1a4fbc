package com.dortefen.android.wrtckit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.common.util.SystemUtils;

/**
 * Classifies the current connection. Both getters read SystemUtils.appContext.
 */
public class WRTCNetworkUtil {
    public static final String TAG = "WRTCNetworkUtil";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_WIFI = 5;

    public enum NetworkConnectType{
        MOBILE, // mobile network
        WIFI    // wifi
    }

    /**
     * Check current connect type
     * @return MOBILE or WIFI, or null when neither is connected
     */
    public static NetworkConnectType getConnectType(){
        // Null means neither mobile nor wifi is connected or connecting.
        NetworkConnectType connectType = null;

        // SystemUtils.appContext must already be set, because this method has no null guard,
        // unlike getNetworkType.
        Context context = SystemUtils.appContext;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            // Below API 23 each type is queried on its own, and mobile is checked first, so MOBILE
            // wins when both are up. From API 23 only the active network counts, and any other
            // type yields null.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if(mobile != null && mobile.isConnectedOrConnecting()){
                    connectType = NetworkConnectType.MOBILE;
                }else if(wifi != null && wifi.isConnectedOrConnecting()) {
                    connectType = NetworkConnectType.WIFI;
                }
            }else{
                NetworkInfo info = cm.getActiveNetworkInfo();
                if(info != null && info.isConnectedOrConnecting()){
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        connectType = NetworkConnectType.MOBILE;
                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        connectType = NetworkConnectType.WIFI;
                    }
                }
            }
        }
        return connectType;
    }

    /**
     * Returns one of the TYPE_* constants. It returns TYPE_NONE when there is no context, no
     * active network, or the network is neither connected nor connecting.
     */
    public static int getNetworkType() {
        if (SystemUtils.appContext == null) {
            return TYPE_NONE;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) SystemUtils.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        // Any exception here, including one from a null ConnectivityManager, is swallowed and ends
        // as TYPE_NONE.
        try {
            networkInfo = connectMgr.getActiveNetworkInfo();
            new StringBuilder().append(networkInfo).append("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (networkInfo == null) {
            return TYPE_NONE;
        }
        networkInfo.getState().toString();


        boolean isConnected = networkInfo.isConnectedOrConnecting();
        if (isConnected) {
            // Other connected types, such as ethernet, fall through to TYPE_NONE.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String strSubTypeName = networkInfo.getSubtypeName();
                // The case numbers are TelephonyManager.NETWORK_TYPE_* values, as the inline notes
                // name them.
                switch (networkInfo.getSubtype()) {
                    case 1:   //NETWORK_TYPE_GPRS 英文全称 General Packet Radio Service 中文名：通用无线分组业务
                    case 2:   //NETWORK_TYPE_EDGE 英文全称 Enhanced Data GSM Environment 中文名：增强型数据速率GSM 演进技术
                    case 4:   //NETWORK_TYPE_CDMA 英文全称：Code Division Multiple Access 中文名：码分多址
                    case 7:   //NETWORK_TYPE_1xRTT 英文全称 CDMA2000 1xRTT属于从2G到3G的过渡技术
                    case 11:  //NETWORK_TYPE_IDEN 英文全称 Integrated Digital Enhanced Network 中文名：集群定位增强网络
                        return TYPE_2G;
                    case 13:  //NETWORK_TYPE_LTE 英语全称：Long Term Evolution 中文名：长期演进技术
                        return TYPE_4G;
                    case 3:   //NETWORK_TYPE_UMTS 英语全称 Universal Mobile Telecommunications System 中文名：通用移动通信系统
                    case 5:   //NETWORK_TYPE_EVDO_0 英语全称 Evolution - Data Optimized/Evolution - Data Only 中文名：CDMA2000 演进数据优化版或仅数据版
                    case 6:   //NETWORK_TYPE_EVDO_A 英语全称 Evolution - Data Optimized/Evolution - Data Only 中文名：CDMA2000 演进数据优化版或仅数据版
                    case 8:   //NETWORK_TYPE_HSDPA 英语全称 High Speed Downlink Packet Access 中文名：高速下行链路分组接入技术
                    case 9:   //NETWORK_TYPE_HSUPA 英语全称：High Speed Uplink Packet Access 中文名：高速上行链路分组接入技术
                    case 10:  //NETWORK_TYPE_HSPA 英语全称：High Speed Packet Access 中文名：高速数据包接入
                    case 12:  //NETWORK_TYPE_EVDO_B 英语全称:Evolution - Data Only或 Evolution - Data optimized的缩写 中文名：Evolution - Data Optimized的缩写
                    case 14:  //NETWORK_TYPE_EHRPD 英语全称：Evolved High Rate Packet Data 中文名：演进的高速率分组数据
                    case 15:  //NETWORK_TYPE_HSPAP 英语全称：High Speed Packet Access+ 中文名：高速数据包接入增强
                        return TYPE_3G;
                    default:
                        // Unlisted subtypes are classified by subtype name, ignoring case.
                        // Anything else is TYPE_UNKNOWN, which isNetworkConnected still treats as
                        // connected.
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            return TYPE_3G;
                        } else {
                            return TYPE_UNKNOWN;
                        }
                }
            }
        }

        return TYPE_NONE;
    }

    /**
     * True for every type except TYPE_NONE, including TYPE_UNKNOWN.
     */
    public static boolean isNetworkConnected() {
        if (getNetworkType() == TYPE_NONE) {
            return false;
        } else {
            return true;
        }
    }
}
