/*
 * One page of shop results: the ShopInfo list plus a total count held separately. Nothing here
 * checks that total matches the list size.
 */
package com.rentafen.android.decorate.common.http.response;

import java.util.List;

public class ShopListEntity extends BaseData {

    private List<ShopInfo> data;
    private int total;

    public List<ShopInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<ShopInfo> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
