package com.dortefen.loginsdk.biometric;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

/** Fingerprint login as the host sees it. */
public interface IBiometricService {

    /** Forgets an account's fingerprint login on this device. */
    void deleteUserBiometricInfo(UserBiometricBean bean, ILoginCallback<PassportCommonBean> callback);
}
