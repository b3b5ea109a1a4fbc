package com.dortefen.loginsdk.broker;

import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * The broker account jobs a host opens (LoginClient.getBrokerService()).
 */
public interface IBrokerService {

    void bindAccount(boolean isPilotCity, String bindAccountProductId, ILoginCallback<PassportCommonBean> callback);

    void retrieveUser(ILoginCallback<PassportCommonBean> callback);

    void forgetPassword(ILoginCallback<PassportCommonBean> callback);
}
