/*
 * Holds process-wide screen metrics and the application context, plus small helpers for dp
 * conversion, clock-time and URL formatting, a private shared-preferences store and a foreground
 * check. initialize must run first: it stores the context in a static field and fills the screen
 * fields, and every other method reads that context. The preference methods return early while it
 * is still null. The status and navigation bar heights come from framework dimension resources,
 * the navigation one only when the device is judged to show such a bar.
 */
package com.dortefen.android.wrtckit.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.List;

public class AppUtil {

  public static float  density;
  public static int    screenWidth, screenHeight, statusBarHeight, navigationBarHeight;
  public static Context appContext;

  public static void initialize(Context context) {
    // The application context is stored rather than the argument, so a passed activity is not kept
    // alive by the static field.
    appContext = context.getApplicationContext();
    DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
    AppUtil.screenWidth = dm.widthPixels;
    AppUtil.screenHeight = dm.heightPixels;
    AppUtil.density = dm.density;
    // The screen fields are a snapshot taken here, and nothing in this class updates them later.
    AppUtil.statusBarHeight = getStatusBarHeight();
    AppUtil.navigationBarHeight = getNavigationBarHeight();
  }

  private static int getStatusBarHeight() {
    Resources resources = appContext.getResources();
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    return resources.getDimensionPixelSize(resourceId);
  }

  private static int getNavigationBarHeight() {
    if (hasNavigationBar()) {
      Resources resources = appContext.getResources();
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      return resources.getDimensionPixelSize(resourceId);
    } else {
      return 0;
    }
  }

  private static boolean hasNavigationBar() {
    Resources rs = appContext.getResources();
    boolean hasNavBar = false;
    // Starts from the framework's own setting when that resource exists; an id of 0 means it was
    // not found, and the answer stays false.
    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    if (id > 0) {
      hasNavBar = rs.getBoolean(id);
    }
    try {
      // SystemProperties is reached by reflection. A value of "1" forces no bar and "0" forces a
      // bar, while anything else, or any failure here, keeps the resource answer.
      Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method m = systemPropertiesClass.getMethod("get", String.class);
      String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
      if ("1".equals(navBarOverride)) {
        hasNavBar = false;
      } else if ("0".equals(navBarOverride)) {
        hasNavBar = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return hasNavBar;
  }

  public static int dpToPx(float dp) {
    Resources resources = appContext.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 10 dp at
    // density 2.75 gives 27.5 + 0.5 = 28.
    return (int) (dp * metrics.density + 0.5f);
  }

  public static String secondsToClockTime(int seconds) {
    // Splits the input into hours, minutes and seconds: 3725 gives 01:02:05, while 125 has no
    // hours and gives 02:05.
    int ss = seconds % 60;
    int mm = (seconds / 60) % 60;
    int hh = seconds / 3600;
    String clockTime = null;
    Formatter formatter = null;
    try {
      formatter = new Formatter();
      if (hh <= 0) {
        clockTime = formatter.format("%02d:%02d", mm, ss).toString();
      } else {
        clockTime = formatter.format("%02d:%02d:%02d", hh, mm, ss).toString();
      }
    } finally {
      if (null != formatter) {
        try {
          formatter.close();
        } catch (Exception e) {
        }
      }
    }
    return clockTime;
  }

  public static String appendSizeParams(String url, int height, int width) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    // A '?' after the last '/' means the URL already has a query, so the size pair is appended
    // with '&': "a/b.jpg?x=1" becomes "a/b.jpg?x=1&h=10&w=20". Without a '?', that index is -1 and
    // a new query is started.
    int lastIndexOfX = url.lastIndexOf('/');
    int lastIndexOfY = url.lastIndexOf('?');
    if (lastIndexOfX < lastIndexOfY) {
      String s = "&h=" + height + "&w=" + width;
      return url + s;
    }
    String s = "?h=" + height + "&w=" + width;
    return url + s;
  }

  public static void putPreference(String key, Object value) {
    if (null == value || null == appContext) {
      return;
    }
    SharedPreferences.Editor preferenceEditor = appContext.getSharedPreferences("wrtc_share_data",
        Context.MODE_PRIVATE).edit();
    // The setter is chosen by the value's simple class name, and apply() commits in the background
    // without waiting for the write.
    switch (value.getClass().getSimpleName()) {
      case "Integer":
        preferenceEditor.putInt(key, (Integer) value);
        break;
      case "Boolean":
        preferenceEditor.putBoolean(key, (Boolean) value);
        break;
      case "Float":
        preferenceEditor.putFloat(key, (Float) value);
        break;
      case "Long":
        preferenceEditor.putLong(key, (Long) value);
        break;
      case "String":
      default:
        preferenceEditor.putString(key, (String) value);
        break;
    }
    preferenceEditor.apply();

  }

  public static Object getPreference(String key, Object defaultValue) {
    if (null == appContext) {
      return defaultValue;
    }
    SharedPreferences preferences = appContext.getSharedPreferences("wrtc_share_data",
        Context.MODE_PRIVATE);
    // The default's type picks the getter, so it also fixes which stored type is expected under
    // the key; an unlisted type returns the default without reading.
    switch (defaultValue.getClass().getSimpleName()) {
      case "Integer":
        return preferences.getInt(key, (Integer) defaultValue);
      case "Boolean":
        return preferences.getBoolean(key, (Boolean) defaultValue);
      case "Float":
        return preferences.getFloat(key, (Float) defaultValue);
      case "Long":
        return preferences.getLong(key, (Long) defaultValue);
      case "String":
        return preferences.getString(key, (String) defaultValue);
      default:
        break;
    }
    return defaultValue;
  }

  public static boolean isAppInForeground() {
    ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = null;
    if (am != null) {
      processes = am.getRunningAppProcesses();
    }
    // A missing activity manager or a missing process list is treated as being in the background.
    if (processes == null) {
      return false;
    }
    final String packageName = appContext.getPackageName();
    // Only a process whose name equals the package name counts, so another process of the app at
    // foreground importance does not.
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      if (process.importance ==
          ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
          process.processName.equals(packageName)) {
        return true;
      }
    }
    return false;
  }
}
