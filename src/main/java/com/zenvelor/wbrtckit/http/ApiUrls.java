/*
 * Builds the backend endpoint URLs by joining a process-wide base URL, set through setBaseUrl,
 * with a fixed path, and adds "?test=1" when testMode is on. Both fields are static and are read
 * on every call, so a change only affects URLs built afterwards; requests keep the string they
 * were given.
 */
package com.zenvelor.wbrtckit.http;

public class ApiUrls {
    private static String baseUrl = "";

    /**
     * When true, each getter appends "?test=1"; NetRequest.getUrl then sees the '?' and appends
     * its suffix directly, e.g. "…/rtc/pre_join?test=1&os=android".
     */
    public static boolean testMode = false;

    public static final String getPreJoinUrl() {
        String url;
        if (testMode) {
            url = getUrl() + "/rtc/pre_join?" + "test=1";
        } else {
            url = getUrl() + "/rtc/pre_join";
        }
        return url;
    }

    public static final String getTokenUpdateUrl() {
        String url;
        if (testMode) {
            url = getUrl() + "/rtc/token/update?" + "test=1";
        } else {
            url = getUrl() + "/rtc/token/update";
        }
        return url;
    }

    public static final String getWosConfUrl() {
        String url;
        if (testMode) {
            url = getUrl() + "/rtc/wos_conf/get?" + "test=1";
        } else {
            url = getUrl() + "/rtc/wos_conf/get";
        }
        return url;
    }

    public static final String getSdkLogUrl() {
        String url;
        if (testMode) {
            url = getUrl() + "/rtc/sdk_log_wos_url?" + "test=1";
        } else {
            url = getUrl() + "/rtc/sdk_log_wos_url";
        }
        return url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getHost() {
        return null;
    }

    public static final String getUrl() {
        return baseUrl;
    }

    public static final String getUserInfoUrl() {
        String url;
        if (testMode) {
            url = getUrl() + "/rtc/user/get?" + "test=1";
        } else {
            url = getUrl() + "/rtc/user/get";
        }
        return url;
    }
}
