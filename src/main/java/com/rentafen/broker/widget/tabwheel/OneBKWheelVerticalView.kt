/*
 * Vertical wheel that shows one WheelListData list and reports the item a scroll settles on.
 * Assigning data rebuilds the adapter and jumps to the stored index. The first assignment also
 * wires click and scroll listeners, which write the settled index back into data and call
 * oneWheelListener. getSelectedName and isScrollFinished expose that state through IBKWheelView.
 */
package com.rentafen.broker.widget.tabwheel

import adapter.WheelAdapter
import android.content.Context
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.wheel.AbstractWheel
import com.rentafen.broker.widget.tabwheel.wheel.BKWheelVerticalView
import com.rentafen.broker.widget.tabwheel.wheel.WheelScrollListener

class OneBKWheelVerticalView(context: Context?) : BKWheelVerticalView(context), IBKWheelView {
    var data: WheelListData? = null
        set(value) {
            field = value
            this.viewAdapter = WheelAdapter(context, field?.wheelItems, field?.unit)
            this.currentItem = field?.currentIndex ?: 0
            // Listeners are attached once, so later data assignments don't stack duplicate
            // callbacks.
            if (listenersAdded) return
            listenersAdded = true
            this.addClickingListener { wheel, itemIndex -> wheel?.setCurrentItem(itemIndex, true) }
            this.addScrollingListener(object : WheelScrollListener {
                override fun onScrollingFinished(wheel: AbstractWheel?) {
                    scrollFinished = true
                    // Keeps the model's index in step with the wheel, so assigning the same data
                    // again restores this position.
                    data?.currentIndex = wheel?.currentItem ?: 0
                    wheel?.let {
                        data?.wheelItems?.let { list ->
                            if (list[wheel.currentItem] != null)
                                oneWheelListener?.invoke(list[wheel.currentItem])
                        }
                    }
                }

                override fun onScrollingStarted(wheel: AbstractWheel?) {
                    scrollFinished = false
                }

            })
        }

    var oneWheelListener: ((IWheelItemData) -> Unit)? = null
    /**
     * Requires data with an item at currentItem; otherwise the !! throws a NullPointerException.
     */
    override fun getSelectedName(): String =
        TabWheelSelectorDialog.buildTabValueString(data?.wheelItems?.get(currentItem)!!, data?.unit) + ""
    private var scrollFinished: Boolean = true
    private var listenersAdded: Boolean = false

    override fun isScrollFinished(): Boolean = scrollFinished
}
