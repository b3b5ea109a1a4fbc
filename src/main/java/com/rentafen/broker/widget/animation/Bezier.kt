/*
 * Supplies cubic Bezier timing curves as shared Interpolator instances, each running from (0,0) to
 * (1,1) with two control points. The float functions apply the matching curve directly to a
 * fraction, so an input of 0 gives 0 and 1 gives 1.
 */
package com.rentafen.broker.widget.animation

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

object Bezier {
    /**
     * The arguments are the x and y of the first and second control points.
     */
    private fun create(
            controlX1: Float,
            controlY1: Float,
            controlX2: Float,
            controlY2: Float
    ): Interpolator {
        return PathInterpolatorCompat.create(
                controlX1,
                controlY1,
                controlX2,
                controlY2
        )
    }

    /**
     * 匀速
     */
    val linear = create(0f, 0f, 1f, 1f)

    /**
     * 立方体(cubic ) 标准的减速曲线
     */
    val ease = create(0.25f, .1f, .25f, 1f)

    /**
     * 加速曲线
     */
    val easeIn = create(.42f, 0f, 1f, 1f)

    /**
     * 减速曲线
     */
    val easeOut = create(0f, 0f, .58f, 1f)

    /**
     * 加速减速曲线
     */
    val easeInOut = create(.42f, 0f, .58f, 1f)

    /**
     * Each of these functions delegates to the same-named property, so it shares that curve.
     */
    fun linear(input: Float): Float {
        return linear.getInterpolation(input)
    }


    fun ease(input: Float): Float {
        return ease.getInterpolation(input)
    }

    fun easeIn(input: Float): Float {
        return easeIn.getInterpolation(input)
    }

    fun easeOut(input: Float): Float {
        return easeOut.getInterpolation(input)
    }

    fun easeInOut(input: Float): Float {
        return easeInOut.getInterpolation(input)
    }

}
