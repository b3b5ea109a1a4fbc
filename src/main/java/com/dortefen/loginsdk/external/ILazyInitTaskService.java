package com.dortefen.loginsdk.external;

/**
 * Init work that waits until the host asks for it.
 */
public interface ILazyInitTaskService {

    void startInitBiometricTask();
}
