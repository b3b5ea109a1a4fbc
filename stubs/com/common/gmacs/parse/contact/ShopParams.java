package com.common.gmacs.parse.contact;

import java.util.Objects;

/** Stand-in for the IM core SDK's shop parameters (closed SDK com.common.gmacs): the shop a talk runs under. */
public class ShopParams {
    private final String shopId;
    private final int shopSource;
    /** The kind of shop; subclasses set it. */
    protected int mShopType;

    public ShopParams(String shopId, int shopSource) {
        this.shopId = shopId;
        this.shopSource = shopSource;
    }

    public String getShopId() {
        return shopId;
    }

    public int getShopSource() {
        return shopSource;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShopParams && shopSource == ((ShopParams) o).shopSource
                && Objects.equals(shopId, ((ShopParams) o).shopId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(shopId, shopSource);
    }
}
