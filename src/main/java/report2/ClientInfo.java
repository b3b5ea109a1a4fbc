/*
 * Holds the identity fields that StatsReporter passes to each report object it builds, and turns
 * them into a flat JSON object with snake_case keys. Values arrive through the setters, mostly
 * from StatsReporter: its constructor sets the platform fields, parseClientInfo sets the app,
 * source and user ids, and its own setters pass on client and room ids only when they are
 * non-empty. toJson builds a new object on each call, so the output matches the field values at
 * that moment.
 */
package report2;

import com.dortefen.wrtc.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfo {
    public final String tag = ClientInfo.class.getSimpleName();
    public String rtcAppId;
    public String imAppId;
    public String source;
    public String userId;
    /**
     * Client and room ids start as "00000". StatsReporter.reset writes the same value back, and
     * StatsReporter's setters skip null or empty input, so any id set through it is never empty.
     */
    public String clientId = "00000";
    public String roomId = "00000";
    public String osType;
    public String innerVersion;
    public String deviceName;
    public String systemVersion;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRtcAppId(String rtcAppId) {
        this.rtcAppId = rtcAppId;
    }

    public void setImAppId(String imAppId) {
        this.imAppId = imAppId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setInnerVersion(String innerVersion) {
        this.innerVersion = innerVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    /**
     * rtc_appid
     */
    public String getRtcAppId() {
        return rtcAppId;
    }

    /**
     * im_appid
     */
    public String getImAppId() {
        return imAppId;
    }

    /**
     * userid
     */
    public String getUserId() {
        return userId;
    }

    /**
     * clientid
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * roomid
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * ostype
     */
    public String getOsType() {
        return osType;
    }

    /**
     * client_inner_version
     */
    public String getInnerVersion() {
        return innerVersion;
    }

    /**
     * device_name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * system_version
     */
    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * source
     */
    public String getSource(){
        return source;
    }

    /**
     * Each getter result is stored under its wire key. In org.json, putting a null value removes
     * that key, so a field that was never set, such as userId before parseClientInfo runs, is left
     * out of the output instead of being written as null.
     */
    private JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rtc_appid", getRtcAppId());
            jsonObject.put("im_appid", getImAppId());
            jsonObject.put("source", getSource());
            jsonObject.put("userid", getUserId());
            jsonObject.put("clientid", getClientId());
            jsonObject.put("roomid", getRoomId());
            jsonObject.put("ostype", getOsType());
            jsonObject.put("client_inner_version", getInnerVersion());
            jsonObject.put("device_name", getDeviceName());
            jsonObject.put("system_version", getSystemVersion());
        } catch (JSONException e) {
            // If a put fails, the object built up to that point is still returned, so toJson gives
            // a partial document instead of throwing.
            AppLogger.error(tag, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 将客户端信息转换为json
     *
     * @return json字符串
     */
    public String toJson() {
        return toJsonObject().toString();
    }
}
