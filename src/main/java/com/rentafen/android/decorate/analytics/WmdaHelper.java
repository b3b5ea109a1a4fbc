/*
 * Starts the WMDA analytics SDK with fixed app credentials and the device's environment as
 * channel, then tags the session with the signed-in user's profile. init stores the application
 * context, builds a WMDAConfig, calls WMDA.init and then hands off to setUserInfo. setUserInfo can
 * be called again later to refresh the user fields, but its signature step reads the context that
 * init stores, so init has to run first.
 */
package com.rentafen.android.decorate.analytics;

import android.content.Context;
import android.util.Log;

import com.rentafen.android.decorate.security.RootChecker;
import com.rentafen.android.decorate.security.SignatureUtils;
import com.fenlenia.lib.http.response.UserInfo;
import com.fenlenia.lib.util.AppDebugHelper;
import com.fenlenia.lib.util.DeviceInfo;
import com.dortefen.wmda.api.EventLogCallBack;
import com.dortefen.wmda.api.WMDA;
import com.dortefen.wmda.api.WMDAConfig;

public class WmdaHelper {
    private static final String appid = "YOUR_WMDA_APP_ID";
    private static final String encryptKey = "";
    private static final String appKey = "YOUR_WMDA_APP_KEY";

    private static Context appContext;

    public static void init(Context context, UserInfo userInfo) {

        // The application context is stored, not the passed one, so this static field does not
        // hold on to an activity.
        appContext = context.getApplicationContext();

        // The three parts are joined with commas: device id abc and MAC m1 give "a-broker,abc,m1".
        String extraDevID = "a-broker," + DeviceInfo.deviceId + "," + DeviceInfo.readMacAddress(context);

        AppDebugHelper.debug("WMDAINIT", extraDevID);

        WMDAConfig wmdaConfig = new WMDAConfig();
        wmdaConfig.setContext(context);
        wmdaConfig.setAppID(appid);
        wmdaConfig.setAppKey(appKey);
        wmdaConfig.setEncryptKey(encryptKey);

        wmdaConfig.setChannelID(DeviceInfo.environment);

        wmdaConfig.setDebug(false);

        wmdaConfig.setExtraDevID(extraDevID);

        WMDA.init(wmdaConfig);
        setUserInfo(userInfo);
    }

    public static void setUserInfo(UserInfo userInfo) {
        // A null user skips every WMDA call, so no user field is written.
        if (userInfo == null) {
            return;
        }
        WMDA.setUserID(userInfo.getBizUserId());
        WMDA.setUS1("mobile", userInfo.getBindMobile());
        WMDA.setUS2("userName", userInfo.getNickName());
        WMDA.setUS3("companyName", userInfo.getCompanyName());
        WMDA.setUS4("companyId", userInfo.getCompanyId());
        WMDA.setUS5("shopName", userInfo.getShopName());
        WMDA.setUS6("roleName", userInfo.getRoleName());
        // String concatenation turns the boolean into "true" or "false".
        WMDA.setUS7("is_root", RootChecker.isRooted() + "");
        WMDA.setUS8("phone_model", DeviceInfo.deviceName);
        // 签名
        try {
            // Any exception here is swallowed and slot 9 is then not set. This includes the one
            // thrown when appContext is still null before init.
            WMDA.setUS9("mix", SignatureUtils.getSignatureDigest(appContext, appContext.getPackageName(), SignatureUtils.sha1Algorithm));
        } catch (Exception e) {

        }
    }

    static EventLogCallBack eventLogCallBack = new EventLogCallBack() {
        @Override
        public void onEventLog(String s) {
            Log.d("demo", s);
        }

        @Override
        public void onEventLog(String s, Throwable e) {
            Log.e("demo", s, e);
        }
    };

}
