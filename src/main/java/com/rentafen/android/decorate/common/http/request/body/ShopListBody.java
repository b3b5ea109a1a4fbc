package com.rentafen.android.decorate.common.http.request.body;

/**
 * Query of the shop list: page, page size, verify state and a name to search for.
 */
public class ShopListBody {
    private int page;
    private int size;
    private String verify;
    private String name;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setName(String name) {
        this.name = name;
    }
}
