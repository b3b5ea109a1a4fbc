/*
 * Static holder for a session token, a chat launcher and three connection listeners, plus a lookup
 * that turns the client's server environment code into a readable name. All fields are public and
 * static, so any caller can set or read them; kickoutListener also has a setter.
 */
package com.rentafen.android.decorate.wchat.config;

import com.common.gmacs.core.ClientManager;

public class WChatConfig {

    /**
     * The private constructor blocks instances, so everything is used through the class.
     */
    private WChatConfig() {
    }

    public static String sessionToken;
    public static ChatLauncher chatLauncher;
    public static ReconnectListener reconnectListener;
    public static OnlineListener onlineListener;
    public static KickoutListener kickoutListener;

    public static void setKickoutListener(KickoutListener kickoutListener) {
        WChatConfig.kickoutListener = kickoutListener;
    }

    // 当前服务器环境名称
    public static String getServerName() {
        String serverName = "未知";
        // Codes 0 to 4 map to names, and any other value keeps "未知". Example: 3 gives
        // SERVER_PREREALEASE.
        switch (ClientManager.getInstance().getServerEnvi()) {
            case 0:
                serverName = "SERVER_ONLINE";
                break;
            case 1:
                serverName = "SERVER_RDTEST";
                break;
            case 3:
                serverName = "SERVER_PREREALEASE";
                break;
            case 2:
                serverName = "SERVER_QATEST";
                break;
            case 4:
                serverName = "SERVER_INTEGRATE";
                break;
        }
        return serverName;
    }

}
