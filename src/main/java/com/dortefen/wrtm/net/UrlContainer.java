package com.dortefen.wrtm.net;

/**
 * The channel's WebSocket address and its HTTP domain, set from the configuration.
 */
public class UrlContainer {
    private static String wsUrl;
    private static String domain;

    public static void setWsUrl(String url) {
        wsUrl = url;
    }

    public static String getWsUrl() {
        return wsUrl;
    }

    public static void setDomain(String httpDomain) {
        domain = httpDomain;
    }

    public static String getSendUrl() {
        return domain + "/rtm/message/send";
    }

    public static String getAckUrl() {
        return domain + "/rtm/message/ack";
    }
}
