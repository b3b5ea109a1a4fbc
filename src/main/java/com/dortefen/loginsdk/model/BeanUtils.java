package com.dortefen.loginsdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Decodes the passport's ticket lists ("cloud tickets": one entry per business).
 */
public final class BeanUtils {

    public static ArrayList<AccountBean> decodeCloudTickets(JSONArray array) {
        ArrayList<AccountBean> accounts = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject account = array.optJSONObject(i);
            if (account != null) {
                accounts.add(AccountBean.decode(account));
            }
        }
        return accounts;
    }
}
