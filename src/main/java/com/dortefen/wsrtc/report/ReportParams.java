/*
 * Holds the fields attached to every report and serializes them into one flat JSON object with
 * snake_case keys. ReportManager fills ostype, version, device name and system version when it is
 * constructed; the other fields have no setters here and are public.
 */
package com.dortefen.wsrtc.report;

import com.dortefen.wsrtc.util.WLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报相关参数
 **/
public class ReportParams {
    private final String TAG = ReportParams.class.getSimpleName();
    public String mImAppid;
    public String rtcAppid;
    public String userid;
    /**
     * clientid and roomid start as "00000", so they appear in the JSON even if never assigned,
     * unlike the fields that default to null.
     */
    public String clientid = "00000";
    public String roomid = "00000";
    public String source; // 通话来源
    public String ostype; // 系统类型
    public String clientInnerVersion; // 当前版本
    public String deviceName;
    public String systemVersion;

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public void setClientInnerVersion(String version) {
        this.clientInnerVersion = version;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getImAppid() {
        return mImAppid;
    }

    public String getSource() {
        return source;
    }

    public String getRtcAppid() {
        return rtcAppid;
    }

    public String getUserid() {
        return userid;
    }

    public String getClientid() {
        return clientid;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getOstype() {
        return ostype;
    }

    public String getClientInnerVersion() {
        return clientInnerVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * org.json removes a key when put is given null, so any field still null, such as userid
     * before it is assigned, is missing from the output rather than written as null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rtc_appid", getRtcAppid());
            jsonObject.put("im_appid", getImAppid());
            jsonObject.put("source", getSource());
            jsonObject.put("userid", getUserid());
            jsonObject.put("clientid", getClientid());
            jsonObject.put("roomid", getRoomid());
            jsonObject.put("ostype", getOstype());
            jsonObject.put("client_inner_version", getClientInnerVersion());
            jsonObject.put("device_name", getDeviceName());
            jsonObject.put("system_version", getSystemVersion());
        } catch (JSONException e) {
            WLogUtils.e(TAG, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
