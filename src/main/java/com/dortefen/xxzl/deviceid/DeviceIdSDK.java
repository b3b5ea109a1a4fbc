/*
 * Static entry point for device identity. init rejects an empty app key, then initializes AppInfo
 * and the DeviceIdManager singleton and hands it the app key and channel. Each id getter calls
 * AppInfo.init and DeviceIdStore.load with the given context before reading, so it reads from a
 * loaded store. Callback add and remove calls forward straight to DeviceIdManager.
 */
package com.dortefen.xxzl.deviceid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.device.AppInfo;
import app.device.DeviceIdStore;
import app.device.StringUtils;

import java.security.InvalidParameterException;

import ub.CidCallBack;
import ub.DeviceIdManager;
import ub.UpdateListener;

@Keep
public class DeviceIdSDK {

    private static final String TAG = "DeviceIdSDK";
    public static void init(Context context, String appKey, String channelID) {
        // TextUtils.isEmpty is true for both null and "", so either throws
        // InvalidParameterException before any initialization runs. channelID is passed on
        // unchecked.
        if (TextUtils.isEmpty(appKey)) {
            throw new InvalidParameterException("app key can't be empty");
        }

        AppInfo.init(context);
        DeviceIdManager.getInstance().init(context);
        // Keys are set after the manager's init call on the same singleton.
        DeviceIdManager.getInstance().setKeys(appKey, channelID);
    }

    public static String getII() {
        // Reads StringUtils.sessionId directly, with no AppInfo init or store load, unlike the
        // getters below.
        return StringUtils.sessionId;
    }

    /**
     * getDeviceId 接口已经废弃，请使用 @getCid() 方法
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        AppInfo.init(context);
        DeviceIdStore.load(context);
        return DeviceIdStore.getDeviceId();
    }

    /**
     * 获取客户端标识
     */
    public static String getCid(Context context) {
        // Initialization and store load come first so getCid reads values loaded from this
        // context.
        AppInfo.init(context);
        DeviceIdStore.load(context);
        return DeviceIdStore.getCid();
    }

    /**
     * 该 api 已经废弃
     * 获取XxxzlSId
     */
    @Deprecated
    public static String getXxxzlSId(Context context) {
        AppInfo.init(context);
        DeviceIdStore.load(context);
        return DeviceIdStore.getXxxzlSId();
    }

    /**
     * 该 api 已经废弃
     * 获取SmartId
     */
    @Deprecated
    public static String getSmartId(Context context) {
        AppInfo.init(context);
        DeviceIdStore.load(context);

        return DeviceIdStore.getSmartId();
    }

    /**
     * 添加Cid的回调
     */
    public static void addCidCallBack(Context context, CidCallBack callBack) {
        // Registration is kept by the DeviceIdManager singleton.
        DeviceIdManager.getInstance().addCidCallBack(callBack);
    }

    /**
     * 移除Cid的回调
     */
    public static void removeCidCallBack(Context context, CidCallBack callBack) {
        DeviceIdManager.getInstance().removeCidCallBack(callBack);
    }

    /**
     * 该 api 已经废弃
     * 添加SmartId的回调
     */
    @Deprecated
    public static void addUpdateListener(Context context, UpdateListener callBack) {
        DeviceIdManager.getInstance().addUpdateListener(callBack);
    }

    /**
     * 该 api 已经废弃
     * 移除SmartId的回调
     */
    @Deprecated
    public static void removeUpdateListener(Context context, UpdateListener callBack) {
        DeviceIdManager.getInstance().removeUpdateListener(callBack);
    }
}
