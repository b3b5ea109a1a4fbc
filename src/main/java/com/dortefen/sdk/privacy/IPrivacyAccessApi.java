package com.dortefen.sdk.privacy;

/**
 * The host's privacy mode for SDKs that read device data (1: restricted).
 */
public interface IPrivacyAccessApi {

    int getMode();
}
