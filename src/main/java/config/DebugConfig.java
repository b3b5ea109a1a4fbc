package config;

/**
 * Whether the device and environment helpers write their debug logs; off in a release.
 */
public class DebugConfig {
    public static boolean enabled = false;
}
