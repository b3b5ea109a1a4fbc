package display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import util.DensityUtil;

/**
 * Screen sizes and dp conversions of the IM kit's screens (record, VR house tour, loading
 * background); the screen size and dp helpers they share with the widgets are DensityUtil's.
 */
public class DisplayUtils extends DensityUtil {

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The whole display, system bars included, as {width, height} in pixels.
     */
    public static int[] getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
