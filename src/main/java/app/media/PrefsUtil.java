/*
 * Stores and reads simple values in one private SharedPreferences file, choosing the typed getter
 * or putter from the runtime class name of the value or default. The public put, get and remove
 * methods and both nested classes forward to writeValue, readValue and removeKey, so every caller
 * shares the same file. All of them need DeviceUtil.appContext to be set, and only readValue
 * checks it for null.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class PrefsUtil
{

    public static final String PREFS_NAME = "gmacs_share_data";

    /**
     * 获取最近使用的表情数据
     */
    public static final String KEY_RECENT_EMOJI_LIST = "recent_emoji_list";

    /**
     * 默认可获取表情数量
     */
    public static final int MAX_EMOJI_COUNT = 255;

    /**
     * SharedPreferences存放真实键盘的高度
     */
    public static final String KEY_REAL_KEYBOARD_HEIGHT = "realKeyboardHeight";

    /**
     * 存取SharedPreferences
     */
    public static void putValue(final String key, final Object value)
    {
        PrefsUtil.writeValue(key, value);
    }

    public static Object getValue(String key, Object defaultValue)
    {
        return PrefsUtil.readValue(key, defaultValue);
    }

    /**
     * 删除存储在SharedPreferences中的值
     * @param key Key值
     */
    public static void removeValue(String key)
    {
        PrefsUtil.removeKey(key);
    }

    /**
     * 清空数据
     */
    public static void clearAll()
    {
        // Removes every key in this file, not just the ones named here.
        DeviceUtil.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * SharedPreferences中读取数据
     */
    public static Object readValue(String key, Object defaultValue)
    {
        // Before the context is set, reads return the default without touching storage.
        Context appContext = DeviceUtil.appContext;
        if (appContext == null)
        {
            return defaultValue;
        }
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default fixes the type read: 0 reads an int, 0L a long, and a default of any other
        // class, such as a Double, is returned without reading.
        String type = defaultValue.getClass().getSimpleName();
        switch (type)
        {
            case "String":
                // SharedPreferences throws ClassCastException if the key holds a different type
                // than the one requested, so the default must match what was written.
                return sp.getString(key, (String) defaultValue);
            case "Integer":
                return sp.getInt(key, (Integer) defaultValue);
            case "Boolean":
                return sp.getBoolean(key, (Boolean) defaultValue);
            case "Float":
                return sp.getFloat(key, (Float) defaultValue);
            case "Long":
                return sp.getLong(key, (Long) defaultValue);
            default:
                return defaultValue;
        }
    }

    /**
     * 删除存储在SharedPreferences中的值
     * @param key Key值
     */
    public static void removeKey(String key)
    {
        DeviceUtil.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove(key).apply();
    }

    /**
     * 更新SharedPreferences数据
     */
    public static void writeValue(String key, Object value)
    {
        // A null value writes nothing; removeValue is the way to delete a key.
        if (value == null)
        {
            return;
        }
        SharedPreferences.Editor sp = DeviceUtil.appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        String type = value.getClass().getSimpleName();
        switch (type)
        {
            case "String":
                sp.putString(key, (String) value);
                break;
            case "Integer":
                sp.putInt(key, (Integer) value);
                break;
            case "Boolean":
                sp.putBoolean(key, (Boolean) value);
                break;
            case "Float":
                sp.putFloat(key, (Float) value);
                break;
            case "Long":
                sp.putLong(key, (Long) value);
                break;
            default:
                sp.putString(key, (String) value);
                break;
        }
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        sp.apply();
    }

    /**
     * This class and FunctionConfigPrefs forward unchanged to the outer methods, so both read and
     * write the same preferences file.
     */
    public static class PrefsDelegate
    {
        public static Object getPref(String key, Object defaultValue)
        {
            return PrefsUtil.getValue(key, defaultValue);
        }

        public static void removePref(String key)
        {
            PrefsUtil.removeValue(key);
        }

        public static void putPref(String key, Object value)
        {
            PrefsUtil.putValue(key, value);
        }
    }

    public static class FunctionConfigPrefs
    {
        public static final String CONFIG_PREFS_NAME = "pa_function_config";

        public static Object getPref(String key, Object defaultValue)
        {
            return PrefsUtil.getValue(key, defaultValue);
        }

        public static void removePref(String key)
        {
            PrefsUtil.removeValue(key);
        }

        public static void putPref(String key, Object value)
        {
            PrefsUtil.putValue(key, value);
        }
    }
}
