package statusbar;

import android.app.Activity;
import android.view.View;

import app.util.StatusBarUtil;

/**
 * Status bar looks of the widget library: content drawn behind a transparent bar, with light
 * icons over a see-through ("lucency") top bar and dark icons over the default one.
 */
public class StatusBarStyler {

    public static void applyStatusBarStyle(Activity activity, boolean translucent) {
        if (translucent) {
            StatusBarUtil.setTranslucentStatusBar(activity);
        }
        applyDefaultStyle(activity);
    }

    public static void applyLucencyStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void applyDefaultStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
