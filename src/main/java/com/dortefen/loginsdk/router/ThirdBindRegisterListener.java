/*
 * Bind-register callbacks for the start of voice-code counting, password-layout visibility and the
 * bind result, extending ISMSCodeCallback and IBaseComponmentHandler.
 */
package com.dortefen.loginsdk.router;

import com.dortefen.loginsdk.model.PassportCommonBean;

public interface ThirdBindRegisterListener extends IBaseComponmentHandler, ISMSCodeCallback {

    void startVoiceCodeCounting();

    void onShowPasswordLayout(boolean show);

    void onBindRegister(boolean status, PassportCommonBean passportCommonBean);
}
