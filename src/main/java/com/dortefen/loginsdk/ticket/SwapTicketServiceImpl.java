package com.dortefen.loginsdk.ticket;

import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

import app.passport.ResultCallback;

public class SwapTicketServiceImpl implements ISwapTicketService {

    /** The exchange type of a cloud (Lex) ticket. */
    private static final int TYPE_CLOUD = 1;

    @Override
    public void ajkExchangeCloudTicket(String info, String ticket, String desLexUserId, String desLexCloudSign,
                                       String duration, String security, final ILoginCallback<PassportCommonBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("info", info);
        params.put("cloudsign", desLexCloudSign);
        params.put("duration", duration);
        params.put("cloudsecurity", security);
        RequestManager.exchangeBusinessTicket(desLexUserId, ticket, TYPE_CLOUD, params, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                if (bean != null && bean.getCode() == 0) {
                    LoginResultDispatcher.onPassportLogin(bean, 0);
                }
                if (callback != null) {
                    callback.onResult(bean);
                }
            }

            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        }).execute();
    }
}
