package com.rentafen.broker.widget.swiper

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Base view for swiper indicators. Subclasses implement [update], which is called whenever the indicator state changes.
 */
abstract class IndicatorView : View {

    /**
     * Constructors only forward to View, so subclasses can be inflated from XML or created in code
     * and choose which of these to expose.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * update indicator view state
     * @param total total count of child views
     * @param current current index of child views
     * @param next new index of child views
     * @param offset offset between two child views
     */
    abstract fun update(total: Int, current: Int, next: Int, offset: Float)
}
