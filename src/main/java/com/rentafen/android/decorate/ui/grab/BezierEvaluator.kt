/*
 * Gives animators a point on the quadratic Bézier curve from start to end, bent toward the fixed
 * control point.
 */
package com.rentafen.android.decorate.ui.grab

import android.animation.TypeEvaluator
import android.graphics.Point

/**
 *  描述：抢新客动画
 *
 **/
class BezierEvaluator(private val controlPoint: Point) : TypeEvaluator<Point> {
    override fun evaluate(fraction: Float, startValue: Point, endValue: Point): Point {
        val temp = 1.0f - fraction
        // At fraction 0.5, start (0,0), control (100,0) and end (100,100) give (75,25); results
        // truncate to Int.
        val x = (temp * temp * startValue.x + 2 * fraction * temp * controlPoint.x + fraction * fraction * endValue.x).toInt()
        val y = (temp * temp * startValue.y + 2 * fraction * temp * controlPoint.y + fraction * fraction * endValue.y).toInt()
        return Point(x, y)
    }
}
