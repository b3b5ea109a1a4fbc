package com.rentafen.broker.widget.swiper

import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls a Swiper's pager to the target page in duration milliseconds along interpolator.
 */
class SwiperSmoothScroller(private val duration: Int, private val interpolator: Interpolator) : RecyclerView.SmoothScroller() {

    override fun onStart() {}

    override fun onStop() {}

    override fun onSeekTargetStep(dx: Int, dy: Int, state: RecyclerView.State, action: Action) {
        action.jumpTo(targetPosition)
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        val lm = layoutManager ?: return
        val dx = lm.getDecoratedLeft(targetView) - lm.paddingLeft
        val dy = lm.getDecoratedTop(targetView) - lm.paddingTop
        action.update(dx, dy, duration, interpolator)
    }
}
