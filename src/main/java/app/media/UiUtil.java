/*
 * Small UI helpers: converting dp to pixels, shifting a latitude and longitude pair by a fixed
 * formula, and showing or hiding the soft keyboard. Each takes its context from
 * DeviceUtil.appContext, which must be set first.
 */
package app.media;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * UI的相关工具类, 包括修改UI和计算UI参数的方法
 */
public class UiUtil
{
    /**
     * 把dp转换为px
     *
     * @param dpSize Dp的尺寸
     * @return 根据当前机器的density计算的px值
     */
    public static int dpToPx(float dpSize)
    {
        // Adding 0.5 before truncation rounds to nearest for positive sizes: 10.3 dp at density
        // 2.0 gives 20.6 + 0.5, so 21 px.
        return (int) (dpSize * DeviceUtil.appContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static double[] offsetCoordinate(double lat, double lng)
    {
        // 位置微调
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        double geoGd02Lng = 0.0065 + z * Math.cos(theta);
        double geoGd02Lat = 0.0060 + z * Math.sin(theta);
        // Polar form with small sine and cosine terms, then a fixed shift: (0, 0) gives radius 0
        // and angle 0.000003, so lat 0.0060 and lng 0.0065; the array holds latitude first.
        return new double[] {geoGd02Lat, geoGd02Lng};
    }

    public static void hideKeyboard(IBinder token)
    {
        Context applicationContext = DeviceUtil.appContext;
        InputMethodManager inputMethodManager = (InputMethodManager) applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
        {
            inputMethodManager.hideSoftInputFromWindow(token, 0); //强制隐藏键盘
        }
    }

    public static void hideKeyboardForView(View view)
    {
        Context applicationContext = DeviceUtil.appContext;
        InputMethodManager inputMethodManager = (InputMethodManager) applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
        {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0); //强制隐藏键盘
        }
    }

    public static void showKeyboard(View view)
    {
        Context applicationContext = DeviceUtil.appContext;
        InputMethodManager inputMethodManager = (InputMethodManager) applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
        {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
