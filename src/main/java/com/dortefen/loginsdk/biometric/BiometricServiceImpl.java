package com.dortefen.loginsdk.biometric;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

import app.database.DataCoreCenter;

public class BiometricServiceImpl implements IBiometricService {

    @Override
    public void deleteUserBiometricInfo(UserBiometricBean bean, ILoginCallback<PassportCommonBean> callback) {
        DataCoreCenter.getInstance().deleteUserBiometric(bean, callback);
    }
}
