package com.dortefen.loginsdk.ticket;

import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

/** Exchanges another business's ticket for a passport login. */
public interface ISwapTicketService {

    void ajkExchangeCloudTicket(String info, String ticket, String desLexUserId, String desLexCloudSign,
                                String duration, String security, ILoginCallback<PassportCommonBean> callback);
}
