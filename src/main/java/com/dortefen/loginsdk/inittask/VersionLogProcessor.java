/*
 * Writes a banner of SDK build details and the RSA version to the LOGGER debug log under the
 * LOGIN_SDK tag, on a background thread. The RSA version is read from RsaCryptService each time;
 * the other values are fixed strings.
 */
package com.dortefen.loginsdk.inittask;

import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.uc.RsaCryptService;

public class VersionLogProcessor extends AbsInitProcessor {

    public VersionLogProcessor(LoginSdk.LoginConfig config) {
        super(config,true);
    }

    @Override
    public void process() {
        new StringBuilder()
                .append("          RSA_VERSION: ").append(RsaCryptService.getRsaVersion());

        LOGGER.d("LOGIN_SDK", "******************PASSPORT INIT COMPLETED******************");
        LOGGER.d("LOGIN_SDK", "          VERSION_NAME:2.6.1.0");
        LOGGER.d("LOGIN_SDK", "          BUILD_TIME:  2023-12-05 10:27");
        LOGGER.d("LOGIN_SDK", "          IS_DEBUG:    false");
        LOGGER.d("LOGIN_SDK", "          RSA_VERSION: " + RsaCryptService.getRsaVersion());
        LOGGER.d("LOGIN_SDK", "******************PASSPORT  WLOG LOG******************");
    }
}
