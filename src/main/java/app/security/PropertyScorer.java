/*
 * Scores system properties against the "sys_prop" config section. A "kv" entry adds its score when
 * a property equals the configured value, and a "k" entry adds its score when a listed property is
 * non-empty. Properties are read through ShellUtil.getSystemProperty, and each entry carries its
 * own score, defaulting to 100.
 */
package app.security;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.ShellUtil;

public class PropertyScorer {

    public int scoreProps(JSONObject sysProp) {
        int score = 0;
        JSONArray kv = sysProp.optJSONArray("kv");
        for (int i = 0; i < kv.length(); i++) {
            score += scoreKeyValues(kv.optJSONObject(i));
        }
        JSONArray k = sysProp.optJSONArray("k");
        for (int i = 0; i < k.length(); i++) {
            score += scoreItemValues(k.optJSONObject(i));
        }
        return score;
    }

    /**
     * Adds the entry's score once for each listed key whose property is non-empty. For example,
     * with items ["a","b"] and score 50, only "a" being set returns 50.
     */
    public final int scoreItemValues(JSONObject kValueObj) {
        int score = 0;
        JSONArray items = kValueObj.optJSONArray("item");
        int defaultScore = kValueObj.optInt("score", 100);
        for (int i = 0; i < items.length(); i++) {
            String key = items.optString(i);
            String sysProp = ShellUtil.getSystemProperty(key);
            if (!TextUtils.isEmpty(sysProp)) {
                score += defaultScore;
            }

        }
        return score;
    }

    /**
     * Iterates the keys of the item object and skips any property that is unset or empty. Values
     * are then compared exactly, so "1" and " 1" do not match.
     */
    public final int scoreKeyValues(JSONObject keyValueObj) {
        int score = 0;
        JSONObject kvItem = keyValueObj.optJSONObject("item");
        int defaultScore = keyValueObj.optInt("score", 100);
        Iterator<String> key_it = kvItem.keys();
        while (key_it.hasNext()) {
            String key = key_it.next();
            String sysProp = ShellUtil.getSystemProperty(key);
            if (TextUtils.isEmpty(sysProp)) {
                continue;
            }
            String itemValue = kvItem.optString(key);

            if (sysProp.equals(itemValue)) {
                score += defaultScore;
            }
        }
        return score;
    }
}
