package com.dortefen.loginsdk.biometric;

public class BiometricServiceImpl implements IBiometricService {
}
