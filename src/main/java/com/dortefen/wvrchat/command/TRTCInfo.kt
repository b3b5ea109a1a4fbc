/*
 * Holds the RTC connection parameters read from a JSON object. parse fills every field with
 * optString, so missing keys become empty strings, except channel_source, which defaults to "2".
 * isParamInvalid then checks the required fields, and intChannelSource turns the string source
 * into a number.
 */
package com.dortefen.wvrchat.command

import org.json.JSONObject

class TRTCInfo {
    var appId = ""
    var channelSource = "2"
    var httpUrl = ""
    var channelId = ""
    var userId = ""
    var biz = ""
    var token = ""
    var rtmUserId = ""

    /**
     * Any non-numeric value, such as "" or "abc", falls back to 2, the same default that parse
     * uses.
     */
    fun intChannelSource(): Int {
        return try {
            channelSource.toInt()
        } catch (e: Exception) {
            2
        }
    }

    /**
     * True when any required field is empty. channelSource and rtmUserId are not checked, so they
     * may still be empty when this returns false.
     */
    fun isParamInvalid(): Boolean {
        return appId.isEmpty() || httpUrl.isEmpty() || channelId.isEmpty() || userId.isEmpty() || biz.isEmpty() || token.isEmpty()
    }

    override fun toString(): String {
        return "TRTCInfo(appId='$appId', channelSource=$channelSource, httpUrl='$httpUrl', channelId='$channelId', userId='$userId', biz='$biz', token='$token')"
    }

    companion object {
        fun parse(tRTCObj: JSONObject): TRTCInfo {
            val trtcInfo = TRTCInfo()
            trtcInfo.appId = tRTCObj.optString("app_id")
            trtcInfo.channelSource = tRTCObj.optString("channel_source", "2")
            trtcInfo.httpUrl = tRTCObj.optString("http_url")
            trtcInfo.channelId = tRTCObj.optString("channel_id")
            trtcInfo.userId = tRTCObj.optString("user_id")
            trtcInfo.biz = tRTCObj.optString("rtc_biz")
            trtcInfo.token = tRTCObj.optString("rtc_token")
            trtcInfo.rtmUserId = tRTCObj.optString("rtm_userid")
            return trtcInfo
        }
    }
}
