/*
 * Changes how an Activity window's status bar looks. It uses vendor-specific flags for Flyme and
 * MIUI, reached through reflection, and the public system UI flags on Android 6.0 and later. Each
 * vendor method returns true only when every reflective step succeeds, so setStatusBarDarkMode can
 * try them in turn and fall back. setTranslucentStatusBar separately makes content draw under
 * transparent status and navigation bars.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具：设置 MIUI、Flyme 状态栏的深色模式，以及透明状态栏
 */

public class StatusBarUtil {
    /**
     * 设置Flyme的statusBar 字体变色
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by name on the platform LayoutParams. Where they do
                // not exist, getDeclaredField throws and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only this flag's bit and keeps the other vendor flags.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params take effect only once they are written back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }

    /**
     * 设置MIUI的状态栏为深色模式，即状态栏字体颜色为深色
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Where this class is absent, forName throws and the method returns false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is the flag in both branches; only the first changes,
                // between the flag and 0.
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }

    /**
     * 修改状态栏为全透明（此时android版本应大于等于4.4是前提）
     */
    @TargetApi(19)
    public static void setTranslucentStatusBar(Activity activity) {
        Window w = activity.getWindow();
        // setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is clear and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so these flags change before the colours do.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lays content out behind the status and navigation bars while keeping the insets stable.
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colour 0 is fully transparent in ARGB.
        w.setStatusBarColor(0);
        w.setNavigationBarColor(0);
    }

    /**
     * 已适配MIUI MEIZU 官方6.0
     *
     * @param activity Activity
     * @return 0:failed, 1:MIUI success, 2:Meizu success, 3:6.0 success
     */
    public static int setStatusBarDarkMode(Activity activity) {
        // android 6.0及以上走系统方式
        int sdk = Build.VERSION.SDK_INT;
        Window window = activity.getWindow();
        // The first success wins: MIUI, then Flyme, then the system flag, returning 1, 2 or 3, and
        // 0 when none applied. Both vendor calls pass false.
        if (StatusBarUtil.setMiuiStatusBarDarkMode(window, false)) {
            return 1;
        }
        if (StatusBarUtil.setMeizuStatusBarDarkIcon(activity.getWindow(), false)) {
            return 2;
        }
        if (sdk >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORs onto the current flags so flags already set stay on. LIGHT_STATUS_BAR draws dark
            // status bar icons, and LAYOUT_FULLSCREEN lets content run under the bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        return 0;
    }
}
