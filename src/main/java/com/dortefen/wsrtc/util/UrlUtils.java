package com.dortefen.wsrtc.util;

/**
 * Hosts of the meeting, WRTC room, RTM channel and report servers for each environment. The
 * system property "wsrtc.host" (an http://host:port base) points every environment at one
 * server, as the tests and ./start do with the local stand-in.
 */
public class UrlUtils {
    public enum ENV {
        ONLINE, INTEG, TEST
    }

    private static ENV env = ENV.ONLINE;
    private static String domain;

    public static void setENV(ENV value) {
        if (value != null) {
            env = value;
        }
    }

    public static void setDomain(String value) {
        domain = value;
    }

    private static String base() {
        String host = System.getProperty("wsrtc.host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        switch (env) {
            case INTEG:
                return "https://integ.rtc.example";
            case TEST:
                return "http://test.rtc.example";
            default:
                return "https://rtc.example";
        }
    }

    public static String getDomain() {
        return base();
    }

    public static String getWRTCDomain() {
        return base() + "/wrtc";
    }

    public static String getWssDomain() {
        return base().replaceFirst("^http", "ws") + "/websocket";
    }

    /** The report host: its reporter (report2.ReportUrls) adds the /report/... paths. */
    public static String getReporDomain() {
        return base();
    }

    private static String meetingBase() {
        return domain != null ? domain : base();
    }

    public static String getCreteaMeetingUrl() {
        return meetingBase() + "/meeting/create";
    }

    public static String getOperateMeetingUrl() {
        return meetingBase() + "/meeting/operate";
    }

    public static String getSendCommandUrl() {
        return meetingBase() + "/meeting/command";
    }
}
