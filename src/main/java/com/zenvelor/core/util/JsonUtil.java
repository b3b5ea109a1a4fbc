package com.zenvelor.core.util;

import com.zenvelor.core.struct.PercentageStruct;

import org.json.JSONObject;

/**
 * Reads typed parameters out of the timeline and action JSON.
 */
public class JsonUtil {

    public static boolean hasParameter(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    /**
     * The value under key, converted to the type of defaultValue; defaultValue when the key is
     * missing or holds another kind of value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParameterFromJson(JSONObject json, String key, T defaultValue) {
        if (!hasParameter(json, key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf((float) json.getDouble(key));
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(json.getDouble(key));
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(json.getInt(key));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(json.getLong(key));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(json.getBoolean(key));
            }
        } catch (Exception e) {
            LogUtils.w("JsonUtil", key + ": " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * "40%" gives 40 as a percentage, "1500" gives 1500 as an absolute value.
     */
    public static PercentageStruct parsePercentage(String text) {
        PercentageStruct struct = new PercentageStruct();
        String trimmed = text == null ? "0" : text.trim();
        if (trimmed.endsWith("%")) {
            struct.isPercentage = true;
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        struct.value = Double.parseDouble(trimmed);
        return struct;
    }
}
