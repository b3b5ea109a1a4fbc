/*
 * Runs three setup calls in the background, in this order: exposure logging, migration of stored
 * biometric data, and registration of after-login logic. An exception in one skips the remaining
 * calls and is only logged.
 */
package com.dortefen.loginsdk.inittask;

import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;

import app.login.AfterLoginLogic;
import app.login.BiometricDataMigrator;
import exposure.ExposureLogger;

public class PreferenceInitProcessor extends AbsInitProcessor{

    public PreferenceInitProcessor(LoginSdk.LoginConfig config) {
        super(config,true);
    }

    @Override
    public void process() {
        try {
            ExposureLogger.init();
            BiometricDataMigrator.migrateBiometricData();
            AfterLoginLogic.register();

            LOGGER.d(TAG, "InitPreferenceProcessor init success");
        }catch (Exception e){
            LOGGER.d(TAG, "InitPreferenceProcessor init error",e);
        }
    }


}
