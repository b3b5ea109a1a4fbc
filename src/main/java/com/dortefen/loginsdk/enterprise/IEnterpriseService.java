package com.dortefen.loginsdk.enterprise;

import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

/** Enterprise (company) accounts the user is invited to or belongs to. */
public interface IEnterpriseService {

    void getEnterpriseList(String token, ILoginCallback<PassportCommonBean> callback);

    void authorize(String accountToken, ILoginCallback<PassportCommonBean> callback);

    void refuse(String accountToken, ILoginCallback<PassportCommonBean> callback);
}
