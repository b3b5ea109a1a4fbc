/*
 * Wraps the app's private SharedPreferences file, named after the package, behind get and put
 * helpers for primitives, strings, JSON arrays, maps and objects. Lists and maps are stored as
 * org.json text and other objects as fastjson text, all through the string accessors. The
 * preferences sit in a static field shared by every instance, and each direct access locks on that
 * object. Writes use apply, so they reach memory at once and disk later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpCache {
    public static SharedPreferences prefs;
    public static SpCache instance;

    /**
     * Each construction replaces the static prefs, so every instance, not only the singleton, uses
     * the file of the last Context passed in.
     */
    public SpCache(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }


    /**
     * Lazy creation under a lock; the Context passed on later calls is ignored.
     */
    public static synchronized SpCache getInstance(Context context) {
        if (instance == null) {
            instance = new SpCache(context);
        }
        return instance;
    }

    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<String>();
        // A missing key yields "{}", which is not a JSON array, so the parse fails and an empty
        // list is returned. Each element is turned into a string by optString.
        String content = this.getString(key, "{}");
        try {
            JSONArray array;
            array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                String v = array.optString(i);
                list.add(v);
            }
        } catch (Exception e) {
            // do nothing
        }
        return list;
    }

    public Boolean getBoolean(String key, boolean defVal) {
        synchronized (prefs) {
            return prefs.getBoolean(key, defVal);
        }
    }

    public Double getDouble(String key) {
        Double resultDouble = null;
        // A missing key or non-numeric text leaves null.
        String valueString = getString(key, null);
        try {
            resultDouble = Double.parseDouble(valueString);
        } catch (Exception e) {
        }
        return resultDouble;
    }

    public HashMap<String, String> getHashMap(String key) {
        return this.parseStringMap(key);
    }

    public HashMap<String, String> parseStringMap(String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A missing key or invalid JSON gives an empty map; values that are not strings are turned
        // into text by optString.
        String content = this.getString(key, "{}");
        try {
            JSONObject jobj = new JSONObject(content);
            Iterator it = jobj.keys();
            while (it.hasNext()) {
                String k = (String) it.next();
                String v = jobj.optString(k);
                map.put(k, v);
            }
        } catch (Exception e) {
            // do nothing
        }
        return map;
    }

    public int getInt(String key, int defVal) {
        synchronized (prefs) {
            return prefs.getInt(key, defVal);
        }
    }

    public JSONArray getJsonArray(String key) {
        // A missing key gives an empty string, which fails to parse, so null is returned.
        String value = this.getStringOrEmpty(key);
        JSONArray array = null;
        try {
            array = new JSONArray(value);
        } catch (JSONException e) {

        }

        return array;
    }

    public long getLong(String key, long defVal) {
        synchronized (prefs) {
            return prefs.getLong(key, defVal);
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String content = this.getStringOrEmpty(key);
        if (content == null || content.trim().length() == 0) {
            return null;
        }
        // fastjson parses the stored text, and any exception it throws on malformed text is not
        // caught here.
        return JSON.parseObject(content, clazz);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public String getStringOrEmpty(String key) {
        synchronized (prefs) {
            return prefs.getString(key, "");
        }
    }

    public String getString(String key, String defVal) {
        synchronized (prefs) {
            return prefs.getString(key, defVal);
        }
    }

    public void putStringList(String key, ArrayList<String> list) {
        JSONArray array = new JSONArray(list);
        this.putString(key, array.toString());
    }

    public void putBoolean(String key, boolean value) {
        synchronized (prefs) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public void putMap(String key, HashMap<String, String> map) {
        // Stores the map as JSON object text, the same format parseStringMap reads back.
        JSONObject json = new JSONObject(map);
        synchronized (prefs) {
            prefs.edit().putString(key, json.toString()).apply();
        }
    }

    public void putInt(String key, int value) {
        synchronized (prefs) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putJsonArray(String key, JSONArray array) {
        this.putString(key, array.toString());
    }

    public void putLong(String key, long value) {
        synchronized (prefs) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public void putObject(String key, Object obj) {
        this.putString(key, JSON.toJSONString(obj));
    }

    public void putString(String key, String value) {
        synchronized (prefs) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void remove(String key) {
        synchronized (prefs) {
            prefs.edit().remove(key).apply();
        }
    }

}
