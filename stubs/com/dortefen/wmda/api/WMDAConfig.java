package com.dortefen.wmda.api;

import android.content.Context;

/** Stand-in for the closed analytics SDK's settings (see {@link WMDA}). */
public class WMDAConfig {
    private Context context;
    private String appID;
    private String appKey;
    private String encryptKey;
    private String channelID;
    private String extraDevID;
    private boolean debug;
    private EventLogCallBack eventLogCallBack;

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public String getAppID() { return appID; }
    public void setAppID(String appID) { this.appID = appID; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getEncryptKey() { return encryptKey; }
    public void setEncryptKey(String encryptKey) { this.encryptKey = encryptKey; }
    public String getChannelID() { return channelID; }
    public void setChannelID(String channelID) { this.channelID = channelID; }
    public String getExtraDevID() { return extraDevID; }
    public void setExtraDevID(String extraDevID) { this.extraDevID = extraDevID; }
    public boolean isDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public EventLogCallBack getEventLogCallBack() { return eventLogCallBack; }
    public void setEventLogCallBack(EventLogCallBack callBack) { this.eventLogCallBack = callBack; }
}
