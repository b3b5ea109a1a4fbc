package com.dortefen.loginsdk.internal.cache;

import gateway.GatewayLoginSwitch;

/**
 * What the SDK keeps for the current network: the carrier's last one-tap answer (GatewayLoginSwitch).
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        GatewayLoginSwitch.prepare();
    }
}
