/*
 * Wraps a list of CaseInfo records in data together with an int total. data is null when absent,
 * and total defaults to 0.
 */
package com.rentafen.android.decorate.common.http.response;

import java.util.List;

public class CaseListEntity extends BaseData {

    private int total;
    private List<CaseInfo> data;

    public List<CaseInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<CaseInfo> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
