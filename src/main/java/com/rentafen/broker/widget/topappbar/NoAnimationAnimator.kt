/*
 * Gives the top bar a fixed appearance. Every query returns the bar's default colour, icon or
 * title colour at full opacity, and scroll offsets are ignored, so the lucency values are never
 * used.
 */
package com.rentafen.broker.widget.topappbar

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

class NoAnimationAnimator(private val tab: TopAppBar) : TopAppBar.Animator {
    override val backgroundColor: Int
        get() = tab.backgroundColor

    override val backgroundOpacity: Float
        get() = 1f

    override val leftButtonColor: ColorStateList?
        get() = tab.leftButtonDefaultColor

    override val rightFirstButtonColor: ColorStateList?
        get() = tab.rightFirstButtonDefaultColor

    override val rightFirstButtonIcon: Drawable?
        get() = tab.rightFirstButtonDefaultIcon

    override val rightSecondButtonColor: ColorStateList?
        get() = tab.rightSecondButtonDefaultColor

    override val rightSecondButtonIcon: Drawable?
        get() = tab.rightSecondButtonDefaultIcon

    override val titleColor: Int
        get() = tab.titleDefaultColor

    /**
     * Left empty because no state here depends on the offset.
     */
    override fun onScrollOffsetChanged(offset: Int) {
    }
}
