package com.common.gmacs.core;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.ShopParams;

/** Stand-in for the IM core SDK's shop service interface (closed SDK com.common.gmacs): shops, AI words, smart cards, hand-over to an agent. */
public interface IBangBangManager {
    void getShops(int type, int start, int count, BangBangCallback cb);

    void getAIWords(ShopParams shop, IMMessage msg, BangBangCallback cb);

    void smartCardRequestSession(ShopParams shop, String buId, String kfId, BangBangCallback cb);

    void transferToKf(ShopParams shop, String customerId, BangBangCallback cb);

    interface BangBangCallback {
        void done(int code, String msg, String result);
    }
}
