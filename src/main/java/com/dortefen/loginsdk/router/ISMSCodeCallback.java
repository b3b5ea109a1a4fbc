/*
 * Reports SMS-code countdown ticks and whether sending a code succeeded.
 */
package com.dortefen.loginsdk.router;

import com.dortefen.loginsdk.model.VerifyMsgBean;

public interface ISMSCodeCallback {
    void onTimerCountDown(Integer time);

    void onSMSCodeSent(boolean isSuccess, VerifyMsgBean verifyMsg);
}
