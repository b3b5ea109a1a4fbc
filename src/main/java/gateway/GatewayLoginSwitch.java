package gateway;

/**
 * Whether carrier one-tap (gateway) login is offered: switched on once the host's privacy
 * consent is in (LastInitProcessor), off again on logout.
 */
public final class GatewayLoginSwitch {

    private static final GatewayLoginSwitch INSTANCE = new GatewayLoginSwitch();
    private static volatile boolean enabled;
    private String gatewayAppId;

    public static GatewayLoginSwitch getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void reset() {
        enabled = false;
    }

    public void setGatewayAppId(String appId) {
        this.gatewayAppId = appId;
    }

    public String getGatewayAppId() {
        return gatewayAppId;
    }

    public boolean isGatewayAvailable() {
        return enabled;
    }
}
