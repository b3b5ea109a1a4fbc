package com.dortefen.loginsdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The tickets of one business (bizpath) that the passport logged in, with its account types.
 */
public class AccountBean {
    private String bizpath;
    private int accountType = -1;
    private int businessType = -1;
    private final ArrayList<TicketBean> tickets = new ArrayList<>();

    public AccountBean() {
    }

    public AccountBean(String bizpath, ArrayList<TicketBean> tickets) {
        this.bizpath = bizpath;
        if (tickets != null) {
            this.tickets.addAll(tickets);
        }
    }

    public static AccountBean decode(JSONObject json) {
        AccountBean account = new AccountBean();
        account.bizpath = json.optString("bizpath");
        account.accountType = json.optInt("accounttype", -1);
        account.businessType = json.optInt("businesstype", -1);
        JSONArray array = json.optJSONArray("tickets");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject ticket = array.optJSONObject(i);
            if (ticket != null) {
                account.tickets.add(TicketBean.decode(ticket));
            }
        }
        return account;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (TicketBean ticket : tickets) {
            array.put(ticket.toJson());
        }
        return new JSONObject().put("bizpath", bizpath).put("accounttype", accountType)
                .put("businesstype", businessType).put("tickets", array);
    }

    public String getBizpath() {
        return bizpath;
    }

    public ArrayList<TicketBean> getTicket() {
        return tickets;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getBusinessType() {
        return businessType;
    }
}
