/*
 * Page callbacks for phone password reset: SMS send and countdown events from ISMSCodeCallback,
 * plus the reset result.
 */
package com.dortefen.loginsdk.router;

import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * contact to PhoneRetrievePasswordComponment
 */
public interface PhoneRetrievePasswordListener extends IBaseComponmentHandler, ISMSCodeCallback {

    void onRequestResult(boolean isSuccess, PassportCommonBean bean);

    void onRequestException(Exception exception);
}
