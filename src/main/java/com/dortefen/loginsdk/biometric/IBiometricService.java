package com.dortefen.loginsdk.biometric;

/** Fingerprint login as the host sees it. */
public interface IBiometricService {
}
