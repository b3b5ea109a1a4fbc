/*
 * Draws a filled circle in the paint's color.
 */
package com.rentafen.broker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class Dot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val paint = Paint()
    /**
     * The initializer bypasses the setter, so paint keeps its default color until color is first
     * assigned.
     */
    var color = -1
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        // Half the shorter side, centered at (radius, radius): a 20x30 view gets a radius-10
        // circle in its top 20x20 square.
        val radius = measuredWidth.coerceAtMost(measuredHeight) / 2f

        canvas?.drawCircle(radius, radius, radius, paint)
    }
}
