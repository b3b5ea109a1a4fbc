package com.dortefen.loginsdk.saas.model;

import app.business.CompanyInfo;

/**
 * A company of a SaaS account answer, as the company list shows it: its name, and the token that
 * logs in as its account.
 */
public class CompanyBean extends CompanyInfo {

    public String getName() {
        return COMPANY_NAME;
    }

    public String getToken() {
        return BUSINESS_ACCOUNT_TOKEN;
    }
}
