package common;

/**
 * Stand-in for the carrier one-tap SDK's channel config (a sign-in service that is not served):
 * on this device every carrier channel is disabled, so no carrier pre-login is offered.
 */
public final class IanusSdk {

    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_ACTIVE_PRIMARY = 2;
    public static final int STATUS_ACTIVE_SECONDARY = 3;

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        public int getTelecomStatus() {
            return STATUS_DISABLED;
        }

        public int getMobileStatus() {
            return STATUS_DISABLED;
        }

        public int getUnicomStatus() {
            return STATUS_DISABLED;
        }
    }
}
