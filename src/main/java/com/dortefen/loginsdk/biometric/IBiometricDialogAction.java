package com.dortefen.loginsdk.biometric;

/** What the fingerprint prompt of a biometric login tells its page. */
public interface IBiometricDialogAction {

    void onBiometricDialogClose();

    void onBiometricDialogDismiss();

    void onBiometricDialogTryAgain();

    void onBiometricDialogSwitchLogin();
}
