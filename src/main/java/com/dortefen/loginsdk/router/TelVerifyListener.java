/*
 * Callbacks, on top of IBaseComponmentHandler, that report password-layout visibility, the result
 * of sending an SMS code with its VerifyMsgBean, countdown seconds and the login result.
 */
package com.dortefen.loginsdk.router;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;

/**
 * 回调方法
 */
public interface TelVerifyListener extends IBaseComponmentHandler {

    void onShowPasswordLayout(boolean show);

    void onSMSCodeSent(boolean status, VerifyMsgBean verifyMsgBean);

    void onTimerCountDown(Integer seconds);

    void onLoginResult(boolean status, PassportCommonBean passportCommonBean);
}
