package com.dortefen.loginsdk.api;

import com.dortefen.loginsdk.model.BasicInfoBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.network.WuBaRequest;

import app.passport.BeanParser;
import app.passport.HttpRequestBuilder;
import app.passport.PassportUrls;
import login2.LoginPrefs;
import login2.LoginSettings;
import login2.UserInfoManager;

/**
 * The passport calls a background task makes and waits for (on its own thread).
 */
public final class LoginApi {

    private LoginApi() {
    }

    /** Checks the kept session (PPU) with the passport; the answer carries the session and user id. */
    public static PassportCommonBean fetchPassportInfo() throws Exception {
        HttpRequestBuilder<PassportCommonBean> request = new WuBaRequest.PostRequest<PassportCommonBean>(PassportUrls.validatePpuUrl())
                .addParam("source", LoginSettings.appId)
                .addParam("ppu", LoginPrefs.getPpu());
        return BeanParser.parsePassportCommon(request.execute().body);
    }

    /** The user's basic info (name, phone, sex, birthday, face, nickname), as the kept info's store asks it. */
    public static BasicInfoBean getBasicInfo(UserInfoManager kept) throws Exception {
        HttpRequestBuilder<? extends BasicInfoBean> request = RequestManager.fetchLoginBasicInfo(null).getBuild();
        return request.getParser().parse(request.execute().body);
    }
}
