package com.common.gmacs.parse.pubcontact;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's public account menu config (closed SDK com.common.gmacs). */
public class PAFunctionConfig {
    public String json;
    public ArrayList<Menu> menus = new ArrayList<>();

    /** Parses {"menus":[{"title":..,"url":..},..]}; null for an empty or broken text. */
    public static PAFunctionConfig buildPAFunctionConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            PAFunctionConfig config = new PAFunctionConfig();
            config.json = json;
            JSONArray menus = new JSONObject(json).optJSONArray("menus");
            for (int i = 0; menus != null && i < menus.length(); i++) {
                Menu menu = new Menu();
                menu.title = menus.getJSONObject(i).optString("title");
                menu.url = menus.getJSONObject(i).optString("url");
                config.menus.add(menu);
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The config's JSON text, as buildPAFunctionConfig reads it back. */
    public String getMenuData() {
        return json;
    }

    public static class Menu {
        public String title;
        public String url;
    }
}
