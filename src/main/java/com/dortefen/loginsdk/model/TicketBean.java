package com.dortefen.loginsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One login ticket (a cookie the passport hands out): name, value and the domain it is for.
 */
public class TicketBean {
    private String name;
    private String value;
    private String domain;

    public TicketBean() {
    }

    public TicketBean(String domain, String name, String value) {
        this.domain = domain;
        this.name = name;
        this.value = value;
    }

    public static TicketBean decode(JSONObject json) {
        return new TicketBean(json.optString("domain"), json.optString("name"), json.optString("value"));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("domain", domain).put("name", name).put("value", value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }
}
