package com.dortefen.loginsdk.saas.service;

import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

/** SaaS company accounts: log in as the company account a token names. */
public interface ISaasService {

    void saasAccountLogin(String token, ILoginCallback<PassportCommonBean> callback);
}
