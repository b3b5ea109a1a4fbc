/*
 * Answers questions about the system navigation bar: whether gesture navigation is on, whether the
 * device is configured to show a bar, and whether a bar currently takes screen space. It also sets
 * or clears the immersive flags on an activity's decor view. hasNavigationBarOnScreen relies on
 * isGestureNavigationEnabled, which reads the Settings.Global key chosen by
 * getNavigationGestureKey.
 */
package app.navbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.house.unify.utils.UIUtils;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    // 各品牌记录手势导航开关的 Settings.Global 键
    public static String getNavigationGestureKey() {
        // The brand is compared case-insensitively, and an empty or unlisted brand falls back to
        // the same key as the first branch.
        final String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    public static int getNavigationBarHeight(Context context) {
        return UIUtils.getNavigationBarHeight(context);
    }

    public static void setImmersiveMode(Activity activity) {
        // Replaces all current system UI flags with these three. clearImmersiveMode later removes
        // only the two hide-navigation bits and leaves SYSTEM_UI_FLAG_IMMERSIVE set.
        int flag = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(flag);
    }

    public static void clearImmersiveMode(Activity activity) {
        // ANDing the current flags with the two complements clears only those bits, so any other
        // flags already set on the decor view survive.
        int flag = activity.getWindow().getDecorView().getSystemUiVisibility()
                & (~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                & (~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(flag);
    }

    public static boolean hasNavigationBarConfig(Context ctx) {
        Resources resources = ctx.getResources();
        // Looks up the framework boolean resource by name. An id of 0 means the resource was not
        // found, and hasNav then stays false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        // qemu.hw.mainkeys 会覆盖系统配置
        try {
            // SystemProperties is reached by reflection. A value of "1" forces no bar and "0"
            // forces a bar; any other value, or any exception during reflection, keeps the
            // resource result.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String str = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(str)) {
                hasNav = false;
            } else if ("0".equals(str)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    public static boolean hasNavigationBarOnScreen(Context ctx) {
        if (ctx == null) {
            return false;
        }
        if (isGestureNavigationEnabled(ctx)) {
            return false;
        }
        // getSize gives the area available to the app and getRealSize gives the full display. Only
        // heights are compared, so real 2340 against usable 2210 returns true, and equal heights
        // return false.
        Display d = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point realDisplaySize = new Point();
        Point displaySize = new Point();
        d.getSize(displaySize);
        d.getRealSize(realDisplaySize);

        // 实际高度与可用高度不同，说明导航栏占用了屏幕
        return realDisplaySize.y != displaySize.y;
    }

    public static boolean isGestureNavigationEnabled(Context context) {
        // A missing setting reads as 0, which counts as gesture navigation off.
        return Settings.Global.getInt(context.getContentResolver(), getNavigationGestureKey(), 0) != 0;
    }
}
