/*
 * Maps a scroll offset to a progress fraction between the top bar's lucency look and its default
 * look, and answers the bar's colour, opacity, icon and title queries from that fraction.
 * onScrollOffsetChanged is the only writer of percent and of the bar's lucency flag, so the
 * getters reflect the last offset reported. Before any call, percent is 0. Each offset change also
 * restyles the status bar to match.
 */
package com.rentafen.broker.widget.topappbar

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import com.rentafen.broker.widget.animation.Bezier
import statusbar.StatusBarStyler

internal class DefaultAnimationAnimator(
    private val tab: TopAppBar,
    private val scrollChangedStartValue: Float,
    private val scrollChangedEndValue: Float,
    private val inverseAnimation: Boolean,
) : TopAppBar.Animator {
    private val distance = scrollChangedEndValue - scrollChangedStartValue
    private var percent = 0f

    private fun coerceOffset(offset: Int): Float {
        return offset.toFloat()
            .coerceIn(minimumValue = scrollChangedStartValue, maximumValue = scrollChangedEndValue)
    }

    override val backgroundColor: Int
        get() = when {
            // Alpha follows progress: percent 0.5 gives alpha 127, so the colour fades in while
            // the lucency flag is left untouched.
            tab.animateBackgroundColorOnly -> ColorUtils.setAlphaComponent(
                tab.backgroundColor,
                (percent * 255).toInt()
            )
            tab.isLucencyMode -> Color.TRANSPARENT
            else -> tab.backgroundColor
        }

    /**
     * Outside the two flagged modes, opacity runs opposite to progress: percent 0.25 gives 0.75.
     */
    override val backgroundOpacity: Float
        get() = when {
            tab.animateBackgroundColorOnly -> 0f
            tab.isLucencyMode -> 0f
            else -> 1 - percent
        }

    override val leftButtonColor: ColorStateList?
        get() = when {
            tab.isLucencyMode -> tab.leftButtonLucencyColor
            else -> tab.leftButtonDefaultColor
        }

    override val rightFirstButtonColor: ColorStateList?
        get() = when {
            tab.isLucencyMode -> tab.rightFirstButtonLucencyColor
            else -> tab.rightFirstButtonDefaultColor
        }

    override val rightFirstButtonIcon: Drawable?
        get() = when {
            tab.isLucencyMode -> tab.rightFirstButtonLucencyIcon
            else -> tab.rightFirstButtonDefaultIcon
        }

    override val rightSecondButtonColor: ColorStateList?
        get() = when {
            tab.isLucencyMode -> tab.rightSecondButtonLucencyColor
            else -> tab.rightSecondButtonDefaultColor
        }

    override val rightSecondButtonIcon: Drawable?
        get() = when {
            tab.isLucencyMode -> tab.rightSecondButtonLucencyIcon
            else -> tab.rightSecondButtonDefaultIcon
        }

    override val titleColor: Int
        get() = when {
            tab.isLucencyMode -> tab.titleLucencyColor
            else -> tab.titleDefaultColor
        }

    /**
     * With start 0 and end 200, offset 50 gives 0.25 (0.75 when inverted), and offset 300 is
     * clamped to 200 and gives 1. The result then passes through Bezier.ease.
     */
    override fun onScrollOffsetChanged(offset: Int) {
        percent =
            ((coerceOffset(offset) - scrollChangedStartValue) / distance).let { if (inverseAnimation) (1 - it) else it }

        percent = Bezier.ease(percent)

        if (!tab.animateBackgroundColorOnly) {
            // Lucency mode holds only while eased progress is exactly 0, and the getters above
            // read this flag.
            tab.isLucencyMode = percent == 0f
        }

        // The status bar is styled only when the bar's context is an Activity.
        val activity = tab.context as? Activity
        if (activity != null) {
            if (tab.isLucencyMode) {
                StatusBarStyler.applyLucencyStyle(activity)
            } else {
                StatusBarStyler.applyDefaultStyle(activity)
            }
        }
    }
}
