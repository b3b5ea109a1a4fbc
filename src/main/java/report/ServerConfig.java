/*
 * Static holder for app-wide hooks (report launcher, ready listener, logout handler and logout
 * listener) plus a helper that names the current server environment.
 */
package report;

import com.common.gmacs.core.ClientManager;

public class ServerConfig {

    public static ReportLauncher launcher;

    public static ReadyListener listener;

    public static LogoutHandler handler;

    public static LogoutListener callback;

    /**
     * 获取服务器环境名称
     */
    public static String getServerName() {
        // ClientManager codes 0 to 4 map to fixed names; any other value returns this default
        // label.
        String serverName = "未知";
        switch (ClientManager.getInstance().getServerEnvi()) {
            case 0:
                serverName = "SERVER_ONLINE";
                break;
            case 1:
                serverName = "SERVER_RDTEST";
                break;
            case 2:
                serverName = "SERVER_QATEST";
                break;
            case 3:
                serverName = "SERVER_PREREALEASE";
                break;
            case 4:
                serverName = "SERVER_INTEGRATE";
                break;
            default:
                break;
        }
        return serverName;
    }

    public static String serverName;

    public static void setCallback(LogoutListener callback) {
        ServerConfig.callback = callback;
    }
}
