/*
 * Keeps the application Context and the display metrics in static fields, and offers helpers for
 * dp conversion, system bar heights, typed SharedPreferences access, image size query parameters
 * and duration text. init must run first: the dp and bar-height methods read appContext without a
 * null check, while the preference methods return the default or store nothing while it is null.
 * Screen size, density and bar heights are set only in init, so they keep the values from that
 * moment.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.Formatter;

public class SystemUtils {
    /**
     * Set by init from getApplicationContext, so it refers to the application rather than to
     * whatever Context was passed in.
     */
    public static Context appContext;

    /**
     * Every preference read and write uses this one file, opened with mode 0.
     */
    public static final String PREFS_NAME = "wrtc_share_data";

    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static int navigationBarHeight;
    public static float density;


    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    public static int dp2px(float dp) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns 0 when hasNavigationBar is false; otherwise returns the framework's
     * navigation_bar_height dimension in pixels.
     */
    public static int getNavigationBarHeight() {
        boolean hasNavigationBar = hasNavigationBar();
        if(hasNavigationBar) {
            Resources resources = appContext.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * The getter is chosen by the simple class name of defVal, so defVal must be non-null once
     * appContext is set. For example, Integer 5 calls getInt with default 5. A type outside the
     * five listed gets defVal back unchanged.
     */
    public static Object getPreferenceValue(String prefKey, Object defVal) {
        if (appContext == null) {
            return defVal;
        }
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);

        String className = defVal.getClass().getSimpleName();

        switch(className){
            case "String":
                return settings.getString(prefKey, (String) defVal);
            case "Integer":
                return settings.getInt(prefKey, ((Integer)defVal).intValue());
            case "Long":
                return settings.getLong(prefKey, ((Long)defVal).longValue());
            case"Float":
                return settings.getFloat(prefKey, ((Float)defVal).floatValue());
            case "Boolean":
                return settings.getBoolean(prefKey, (Boolean)defVal);
        }
        return defVal;
    }

    public static int getStatusBarHeight() {
        Resources resources = appContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 是否存在虚拟按键
     */
    public static boolean hasNavigationBar() {
        // The framework bool config_showNavigationBar is the starting value; an identifier of 0
        // means the resource was not found, which is treated as no bar.
        boolean hasNavigationBar;
        Resources resources = appContext.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        } else {
            hasNavigationBar = false;
        }
        try {
            // SystemProperties is reached through reflection; if any step throws, the stack trace
            // is printed and the config value is kept.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // if a device has taken the trouble to explicitly declare whether or
            // not it has a navbar, respect that
            if ("1".equals(navBarOverride)) {
                // Only "1" and "0" override the config value; any other value, including null,
                // leaves it as it was.
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * Order matters here: appContext is set first because getStatusBarHeight and
     * getNavigationBarHeight both read it.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        statusBarHeight = getStatusBarHeight();
        navigationBarHeight = getNavigationBarHeight();
    }

    /**
     * Appends h then w. The URL is taken to already have a query only if its last '?' comes after
     * its last '/': "a/b.jpg?x=1" gives "a/b.jpg?x=1&h=100&w=50", and "a/b.jpg" gives
     * "a/b.jpg?h=100&w=50". A null or empty url gives "".
     */
    public static String appendSizeParams(String url, int desireHeight, int desireWidth) {
        StringBuilder sb = new StringBuilder();
        if(TextUtils.isEmpty(url)) {
            return "";
        }
        int lastSlashIndex = url.lastIndexOf('/');
        int lastQuestIndex = url.lastIndexOf('?');
        if(lastSlashIndex < lastQuestIndex) {
            return sb.append(url).append("&h=").append(desireHeight).append("&w=").append(desireWidth).toString();
        }
        return sb.append(url).append("?h=").append(desireHeight).append("&w=").append(desireWidth).toString();
    }

    /**
     * The arithmetic treats the value as whole seconds: 3725 gives 1 hour, 2 minutes and 5
     * seconds, formatted as "01:02:05"; 125 has no hours and gives "02:05".
     */
    public static String formatDuration(int millSec) {
        int seconds = millSec % 60;
        int minutes = millSec / 60 % 60;
        int hours = millSec / 3600;

        Formatter formatter = null;
        try {
            formatter = new Formatter();
            if (hours > 0) {
                return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } finally {
            // The Formatter is closed after the return value has been built, and any exception
            // from close is ignored.
            try {
                if (formatter != null) {
                    formatter.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Does nothing when val or appContext is null. The value is stored with apply, so the write to
     * disk happens in the background.
     */
    public static void putPreferenceValue(String prefKey, Object val) {
        if(val == null || appContext == null) {
            return;
        }
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        String className = val.getClass().getSimpleName();

        switch(className){
            case "String":
            // Any type other than the four listed below goes to this branch and is stored as its
            // String.valueOf text. Reading it back with a non-String default then hits a String
            // value.
            default:
                editor.putString(prefKey, String.valueOf(val));
                break;
            case "Integer":
                editor.putInt(prefKey, (Integer)val);
                break;
            case "Long":
                editor.putLong(prefKey, (Long)val);
                break;
            case"Float":
                editor.putFloat(prefKey, (Float)val);
                break;
            case "Boolean":
                editor.putBoolean(prefKey, (Boolean)val);
                break;
        }
        editor.apply();
    }
}
