/*
 * Implements each backend call with one pattern. It builds a JsonRequest for the ApiUrls endpoint,
 * tags it, and fills a parameter map with the common device fields plus call-specific ones. It
 * then calls execute() and turns the HttpResponse into a response object. Each method returns
 * either a parsed object with code 0 or a placeholder with an error code and null fields, so
 * callers test getCode() == 0. The tags are 110 pre-join, 111 user info, 112 token update, 113 wos
 * config and 114 sdk log URL.
 */
package com.zenvelor.wbrtckit.http;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.zenvelor.wbrtckit.dataInfo.RtcProInfo;
import com.zenvelor.wbrtckit.dataInfo.RtcUserInfo;
import com.zenvelor.wbrtckit.dataInfo.UpdateRtcToken;
import com.zenvelor.wbrtckit.dataInfo.UploadRtcWosUrl;
import com.zenvelor.wbrtckit.dataInfo.WosConfInfo;
import com.zenvelor.wbrtckit.request.JsonRequest;

import java.util.HashMap;

public class RtcApiImpl extends RtcApi {

    @Override
    public RtcProInfo getProInfo(String appId, String liveId, String deviceId, String rtcToken, String imUserId) {
        NetRequest netRequest = new JsonRequest(RtcProInfo.class, ApiUrls.getPreJoinUrl());
        // Tag 110 is shared with getProInfoWithOptions, and both post to the pre-join URL.
        netRequest.tag = 110;
        HashMap<String, String> para = new HashMap<>();
        addCommonParams(para, appId);
        para.put("channel_id", liveId);
        para.put("user_id", deviceId);
        para.put("rtc_token", rtcToken);
        para.put("rtm_userid", imUserId);
        ((JsonRequest)netRequest).postNamePair = para;

        HttpResponse response = ((JsonRequest)netRequest).execute();
        int retCode = response.retCode;
        // Only retCode 1 counts as transport success. Any other value, or a null body, falls
        // through to a placeholder whose code is that retCode; for example, retCode 1 with a null
        // body gives code 1.
        if (retCode == 1) {
            String httpJson = response.body;
            if (null != httpJson) {
                RtcProInfo runnableInfo = null;

                try {
                    // A malformed body is caught here and leaves runnableInfo null, which the next
                    // branch turns into code -1.
                    runnableInfo = gson.fromJson(httpJson, RtcProInfo.class);
                } catch (JsonSyntaxException e) {
                    // The stack trace is printed and the method carries on instead of throwing.
                    e.printStackTrace();
                }

                // A reply that parses with a nonzero code, say 403, yields a placeholder with code
                // 403 and null fields instead of the parsed object.
                if (null != runnableInfo && runnableInfo.getCode() == 0) {
                    return runnableInfo;
                } else {
                    int err = -1;
                    if (null != runnableInfo) {
                        err = runnableInfo.getCode();
                    }
                    return new RtcProInfo(err, null, null, null, -1, -1, null, null, null);
                }
            }
        }
        return new RtcProInfo(retCode, null, null, null, -1, -1, null, null, null);
    }

    @Override
    public WosConfInfo getWosConfInfo(String appId, String liveId, String deviceId, String rtcToken) {
        NetRequest netRequest = new JsonRequest(WosConfInfo.class, ApiUrls.getWosConfUrl());
        // Tag 113. It sends the same identity fields as refreshRtcToken, but to the wos_conf
        // endpoint.
        netRequest.tag = 113;
        HashMap<String, String> para = new HashMap<>();
        // addCommonParams runs first, so a call-specific key with the same name would overwrite
        // it; none of the keys here collide.
        addCommonParams(para, appId);
        para.put("channel_id", liveId);
        para.put("user_id", deviceId);
        para.put("rtc_token", rtcToken);
        ((JsonRequest)netRequest).postNamePair = para;

        HttpResponse response = ((JsonRequest)netRequest).execute();
        int retCode = response.retCode;
        // Gives the same three results as getProInfo: the parsed object on code 0, the server code
        // or -1 on a bad reply, and otherwise retCode.
        if (retCode == 1) {
            String httpJson = response.body;
            if (null != httpJson) {
                WosConfInfo runnableInfo = null;

                try {
                    runnableInfo = gson.fromJson(httpJson, WosConfInfo.class);
                }catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (null != runnableInfo && runnableInfo.getCode() == 0) {
                    return runnableInfo;
                } else {
                    int err = -1;
                    if (null != runnableInfo) {
                        err = runnableInfo.getCode();
                    }
                    return new WosConfInfo(err, null, null, null, null, null, null, null, null, null, null);
                }
            }
        }

        return new WosConfInfo(retCode, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public RtcUserInfo getRtcUserInfo(String appId, String liveId, String deviceId) {
        NetRequest netRequest = new JsonRequest(RtcUserInfo.class, ApiUrls.getUserInfoUrl());
        // Tag 111. Unlike the other calls, this one sends no rtc_token and puts the device id
        // under "channel_uid" instead of "user_id".
        netRequest.tag = 111;
        HashMap<String ,String> para = new HashMap<>();
        addCommonParams(para, appId);
        para.put("channel_id", liveId);
        // String.valueOf turns a null deviceId into the text "null", which is then sent as the
        // value.
        para.put("channel_uid", String.valueOf(deviceId));
        ((JsonRequest)netRequest).postNamePair = para;

        HttpResponse response = ((JsonRequest)netRequest).execute();
        int retCode = response.retCode;
        // Failure codes follow the same rules as getProInfo.
        if (retCode == 1) {
            String httpJson = response.body;
            if (null != httpJson) {
                RtcUserInfo runnableInfo = null;

                try {
                    runnableInfo = gson.fromJson(httpJson, RtcUserInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (null != runnableInfo && runnableInfo.getCode() == 0) {
                    return runnableInfo;
                } else {
                    int err = -1;
                    if (null != runnableInfo) {
                        err = runnableInfo.getCode();
                    }
                    return new RtcUserInfo(err, null, null, null, null);
                }
            }
        }
        return new RtcUserInfo(retCode, null, null, null, null);
    }

    @Override
    public UploadRtcWosUrl uploadWosUrl(String appId, String liveId, String deviceId, String rtcToken, String wosUrl) {
        NetRequest netRequest = new JsonRequest(UploadRtcWosUrl.class, ApiUrls.getSdkLogUrl());
        // Tag 114. It posts wosUrl to the sdk log endpoint together with the usual identity
        // fields.
        netRequest.tag = 114;
        HashMap<String, String> para = new HashMap<>();
        addCommonParams(para, appId);
        para.put("channel_id", liveId);
        para.put("user_id", deviceId);
        para.put("rtc_token", rtcToken);
        // encodeParameters encodes wos_url like any other value, so the URL's ':' and '/' travel
        // as "%3A" and "%2F" in the body.
        para.put("wos_url", wosUrl);
        ((JsonRequest)netRequest).postNamePair = para;

        HttpResponse response = ((JsonRequest)netRequest).execute();
        int retCode = response.retCode;
        if (retCode == 1) {
            String httpJson = response.body;
            if (null != httpJson) {
                UploadRtcWosUrl runnableInfo = null;

                try {
                    runnableInfo = gson.fromJson(httpJson, UploadRtcWosUrl.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (null != runnableInfo && runnableInfo.getCode() == 0) {
                    return runnableInfo;
                } else {
                    int err = -1;
                    if (null != runnableInfo) {
                        err = runnableInfo.getCode();
                    }
                    return new UploadRtcWosUrl(err, null, null, null);
                }
            }
        }

        return new UploadRtcWosUrl(retCode, null, null, null);
    }

    @Override
    public RtcProInfo getProInfoWithOptions(String appId, String liveId, String deviceId, String rtcToken, String imUserId,
                                            String strmType, String clientType) {
        // Same request as getProInfo with optional stream and client types added, so both use the
        // same URL and tag 110.
        NetRequest netRequest = new JsonRequest(RtcProInfo.class, ApiUrls.getPreJoinUrl());
        netRequest.tag = 110;
        HashMap<String, String> para = new HashMap<>();
        addCommonParams(para, appId);
        para.put("channel_id", liveId);
        para.put("user_id", deviceId);
        para.put("rtc_token", rtcToken);
        para.put("rtm_userid", imUserId);
        // A null or empty strmType or clientType is left out of the map rather than sent empty, so
        // passing null for both gives the same parameters as getProInfo.
        if (!TextUtils.isEmpty(strmType)) {
            para.put("stream_type", strmType);
        }
        if (!TextUtils.isEmpty(clientType)) {
            para.put("client_type", clientType);
        }
        ((JsonRequest)netRequest).postNamePair = para;

        HttpResponse response = ((JsonRequest)netRequest).execute();
        int retCode = response.retCode;
        if (retCode == 1) {
            String httpJson = response.body;
            if (null != httpJson) {
                RtcProInfo runnableInfo = null;

                try {
                    runnableInfo = gson.fromJson(httpJson, RtcProInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (null != runnableInfo && runnableInfo.getCode() == 0) {
                    return runnableInfo;
                } else {
                    int err = -1;
                    if (null != runnableInfo) {
                        err = runnableInfo.getCode();
                    }
                    return new RtcProInfo(err, null, null, null, -1, -1, null, null, null);
                }
            }
        }
        return new RtcProInfo(retCode, null, null, null, -1, -1, null, null, null);
    }

    @Override
    public UpdateRtcToken refreshRtcToken(String appId, String liveId, String deviceId, String rtcToken) {
        NetRequest netRequest = new JsonRequest(UpdateRtcToken.class, ApiUrls.getTokenUpdateUrl());
        // Tag 112. It posts the current rtcToken to the token update endpoint.
        netRequest.tag = 112;
        HashMap<String, String> para = new HashMap<>();
        addCommonParams(para, appId);
        para.put("channel_id", liveId);
        para.put("user_id", deviceId);
        para.put("rtc_token", rtcToken);
        ((JsonRequest)netRequest).postNamePair = para;

        HttpResponse response = ((JsonRequest)netRequest).execute();
        int retCode = response.retCode;
        if (retCode == 1) {
            String httpJson = response.body;
            if (null != httpJson) {
                UpdateRtcToken runnableInfo = null;

                try {
                    runnableInfo = gson.fromJson(httpJson, UpdateRtcToken.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // Only a parsed reply with code 0 is returned as it is. Every other outcome comes
                // back as an UpdateRtcToken whose code is the server code, -1 for an unparseable
                // body, or the transport retCode.
                if (null != runnableInfo && runnableInfo.getCode() == 0) {
                    return runnableInfo;
                } else {
                    int err = -1;
                    if (null != runnableInfo) {
                        err = runnableInfo.getCode();
                    }
                    return new UpdateRtcToken(err, null, null, null, null);
                }
            }
        }
        return new UpdateRtcToken(retCode, null, null, null, null);
    }

}
