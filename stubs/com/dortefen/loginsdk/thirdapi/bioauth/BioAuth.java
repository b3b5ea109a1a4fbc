package com.dortefen.loginsdk.thirdapi.bioauth;

/**
 * Stand-in for the closed fingerprint-key SDK (a device TEE key service): it is linked in, and its
 * key preparation has nothing to prepare here; whether the device can log in by fingerprint is
 * the system's BiometricManager (BiometricPresenter).
 */
public final class BioAuth {

    private static volatile boolean initialized;

    private BioAuth() {
    }

    public static boolean isInject() {
        return true;
    }

    public static void init(boolean prepareAsk) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
