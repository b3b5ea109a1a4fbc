package com.common.gmacs.core;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.ShopParams;

import org.json.JSONObject;

/** Stand-in for the IM core SDK's shop service (closed SDK com.common.gmacs): each call is a request to the IM service, answered as JSON text. */
class BangBangManager implements IBangBangManager {
    private final WChatClient client;

    BangBangManager(WChatClient client) {
        this.client = client;
    }

    private void call(JSONObject req, ShopParams shop, final BangBangCallback cb) {
        if (shop != null) {
            Router.put(req, "shop_id", shop.getShopId());
            Router.put(req, "shop_source", shop.getShopSource());
        }
        Router.request(client, req, (code, msg, data) -> {
            if (cb != null) {
                cb.done(code, msg, data == null ? null : data.toString());
            }
        });
    }

    @Override
    public void getShops(int type, int start, int count, BangBangCallback cb) {
        // the shops go to the caller as their JSON array
        Router.request(client, Router.json("op", "shops", "type", type, "start", start, "count", count), (code, msg, data) -> {
            if (cb != null) {
                cb.done(code, msg, data == null ? null : String.valueOf(data.opt("shops")));
            }
        });
    }

    @Override
    public void getAIWords(ShopParams shop, IMMessage msg, BangBangCallback cb) {
        call(Router.json("op", "ai_words", "text", msg == null ? "" : msg.getPlainText()), shop, cb);
    }

    @Override
    public void smartCardRequestSession(ShopParams shop, String buId, String kfId, BangBangCallback cb) {
        call(Router.json("op", "smart_card", "bu_id", buId, "kf_id", kfId), shop, cb);
    }

    @Override
    public void transferToKf(ShopParams shop, String customerId, BangBangCallback cb) {
        call(Router.json("op", "transfer_kf", "customer_id", customerId), shop, cb);
    }
}
