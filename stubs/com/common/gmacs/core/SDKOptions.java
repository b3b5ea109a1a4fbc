package com.common.gmacs.core;

/** Stand-in for the IM core SDK's client options (closed SDK com.common.gmacs). */
public class SDKOptions {
    final String appId;
    String clientType;
    boolean consoleLogEnable;

    public SDKOptions(String appId) {
        this.appId = appId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setConsoleLogEnable(boolean enable) {
        consoleLogEnable = enable;
    }
}
