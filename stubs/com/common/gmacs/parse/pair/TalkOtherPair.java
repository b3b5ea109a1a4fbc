package com.common.gmacs.parse.pair;

import com.common.gmacs.parse.contact.ShopParams;

/** Stand-in for the IM core SDK's talk key (closed SDK com.common.gmacs): the other party and the shop, if any. */
public class TalkOtherPair {
    private final String otherId;
    private final int otherSource;
    private final ShopParams shopParams;

    public TalkOtherPair(String otherId, int otherSource, ShopParams shopParams) {
        this.otherId = otherId;
        this.otherSource = otherSource;
        this.shopParams = shopParams;
    }

    public String getOtherId() {
        return otherId;
    }

    public int getOtherSource() {
        return otherSource;
    }

    public ShopParams getShopParams() {
        return shopParams;
    }
}
