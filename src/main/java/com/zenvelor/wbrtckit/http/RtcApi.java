/*
 * Declares the RTC backend calls, each returning a response object whose code reports success or
 * failure. It also gives implementations a shared Gson instance and the device parameters that
 * RtcApiImpl adds to each call.
 */
package com.zenvelor.wbrtckit.http;

import android.os.Build;

import com.google.gson.Gson;
import com.zenvelor.wbrtckit.dataInfo.RtcProInfo;
import com.zenvelor.wbrtckit.dataInfo.RtcUserInfo;
import com.zenvelor.wbrtckit.dataInfo.UpdateRtcToken;
import com.zenvelor.wbrtckit.dataInfo.UploadRtcWosUrl;
import com.zenvelor.wbrtckit.dataInfo.WosConfInfo;

import java.net.URLEncoder;
import java.util.HashMap;

public abstract class RtcApi {
    public final String TAG = RtcApi.class.getSimpleName();
    public Gson gson = new Gson();

    public void addCommonParams(HashMap<String, String> params, String appId){
        params.put("appid", appId);
        params.put("os_type", "Android");
        params.put("os_verstion", Build.VERSION.RELEASE);
        // Null values are kept, and HttpUtils.encodeParameters sends them as "browserType=" with
        // an empty value.
        params.put("browserType", null);
        params.put("browserVersion", null);
        String device = Build.BRAND + " " +  Build.MODEL;
        // The device text is URL-encoded here and again by encodeParameters, so "Brand Model"
        // becomes "Brand+Model" and then "Brand%2BModel" in the body.
        device = URLEncoder.encode(device);

        params.put("device", device);
    }

    public abstract RtcProInfo getProInfo(String appId, String liveId, String deviceId, String rtcToken, String imUserId);

    public abstract WosConfInfo getWosConfInfo(String appId, String liveId, String deviceId, String rtcToken);

    public abstract RtcUserInfo getRtcUserInfo(String appId, String liveId, String deviceId);

    public abstract UploadRtcWosUrl uploadWosUrl(String appId, String liveId, String deviceId, String rtcToken, String wosUrl);

    public abstract RtcProInfo getProInfoWithOptions(String appId, String liveId, String deviceId, String rtcToken, String imUserId,
                                                      String strmType, String clientType);

    /**
     * Method to refresh rtc token.
     */
    public abstract UpdateRtcToken refreshRtcToken(String appId, String liveId, String deviceId, String rtcToken);

}
