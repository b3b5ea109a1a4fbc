/*
 * Reads screen, navigation-bar, status-bar and action-bar sizes and converts between px, dp and
 * sp. Overloads without a Context use Resources.getSystem() metrics, which belong to the system
 * rather than to any given context, while the Context overloads use that context's metrics. Float
 * conversions return the exact scaled value, Int dp/sp-to-px overloads truncate it, and
 * px-to-dp/sp round to the nearest whole unit.
 */
package com.dortefen.house.unify.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager

import kotlin.jvm.JvmStatic

object UIUtils {

  /**
   * Width in pixels from the system-wide metrics, so it does not depend on which window or
   * activity asks.
   */
  @JvmStatic
  fun getScreenWidth(): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    return displayMetrics.widthPixels
  }

  /**
   * 获取屏幕高度
   * @return 屏幕的高度
   */
  @JvmStatic
  fun getScreenHeight(): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    return displayMetrics.heightPixels
  }

  /**
   * 获取navigation bar的高度
   */
  @JvmStatic
  fun getNavigationBarHeight(context: Context): Int {
    return runCatching {
      var navigationBarHeight = 0
      // The height is read only when the device has neither a permanent menu key nor a hardware
      // back key, and is 0 otherwise. A missing dimen makes getDimensionPixelSize throw, and
      // runCatching turns that into 0 as well.
      if (!ViewConfiguration.get(context).hasPermanentMenuKey() &&
          !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) {
        val resources = context.resources
        val resourcesId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        navigationBarHeight = resources.getDimensionPixelSize(resourcesId)
      }
      navigationBarHeight
    }.getOrDefault(0)
  }

  /**
   * 获取状态栏的高度
   */
  @JvmStatic
  fun getStatusBarHeight(context: Context): Int {
    var result = 0
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 for a missing resource, so this check keeps the result at 0 instead
    // of looking up id 0.
    if (resourceId > 0) result = context.resources.getDimensionPixelSize(resourceId)
    return result
  }

  /**
   * ActionBar高度（px）
   */
  fun getActionBarHeight(activity: Activity): Int {
    val tv = TypedValue()
    // resolveAttribute returns false when the theme defines no actionBarSize, which gives 0.
    // Otherwise the complex dimension is converted with the activity's own metrics.
    return if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) TypedValue.complexToDimensionPixelSize(
        tv.data, activity.resources.displayMetrics
    ) else 0
  }

  @JvmStatic
  fun sp2px(context: Context, value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, value, context.resources.displayMetrics
    )
  }

  @JvmStatic
  fun sp2px(value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().displayMetrics
    )
  }

  @JvmStatic
  fun px2sp(context: Context, pxValue: Float): Int {
    // scaledDensity includes the user's font scale. Adding 0.5 before truncating rounds
    // non-negative values to the nearest whole number: 31 px at 2.0 gives 15.5 + 0.5, which
    // becomes 16.
    val fontScale = context.resources.displayMetrics.scaledDensity
    return (pxValue / fontScale + 0.5f).toInt()
  }

  @JvmStatic
  fun px2sp(context: Context, pxValue: Int): Int {
    return px2sp(context, pxValue.toFloat())
  }

  @JvmStatic
  fun dp2px(context: Context, value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics
    )
  }


  @JvmStatic
  fun dp2px(value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics
    )
  }

  @JvmStatic
  fun px2dp(context: Context, value: Float): Int {
    // This uses the same rounding as px2sp, but with density, so the font scale does not affect
    // it.
    val scale = context.resources.displayMetrics.density
    return (value / scale + 0.5f).toInt()
  }

  @JvmStatic
  fun px2dp(context: Context, value: Int): Int {
    return px2dp(context, value.toFloat())
  }

  @JvmStatic
  fun dp2px(context: Context, value: Int): Int {
    // toInt truncates, so 1 dp at density 1.5 is 1.5 px and becomes 1.
    return dp2px(context, value.toFloat()).toInt()
  }

  @JvmStatic
  fun dp2px(value: Int): Int {
    return dp2px(value.toFloat()).toInt()
  }

  @JvmStatic
  fun sp2px(context: Context, value: Int): Int {
    return sp2px(context, value.toFloat()).toInt()
  }

  @JvmStatic
  fun sp2px(value: Int): Int {
    return sp2px(value.toFloat()).toInt()
  }

  /**
   * 获取当前context所处窗口的宽度
   * 最佳使用场景基于某个Activity
   */
  @JvmStatic
  fun getContextBasedScreenWidth(context: Context): Int {
    // Metrics come from the display of the context's WindowManager, so the result can differ from
    // getScreenWidth.
    val metric = DisplayMetrics()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
        metric
    )
    return metric.widthPixels
  }

  /**
   * 获取当前context所处窗口的高度
   * 最佳使用场景基于某个Activity
   */
  @JvmStatic
  fun getContextBasedScreenHeight(context: Context): Int {
    val metric = DisplayMetrics()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
        metric
    )
    return metric.heightPixels
  }
}
