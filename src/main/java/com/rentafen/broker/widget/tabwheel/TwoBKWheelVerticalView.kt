/*
 * Lays out two five-row wheels side by side and reports the selected left and right items as a
 * pair. Assigning leftData or rightData rebuilds that wheel's adapter and selection, and attaches
 * its click and scroll listeners the first time. When constraints are given, each left position
 * supplies a start index, and the right wheel shows only the right items from that index on, held
 * in newRightArray. The stored currentIndex values then point into the full lists and are mapped
 * back by item name. Scroll callbacks record whether scrolling has stopped and pass the chosen
 * items to twoWheelListener.
 */
package com.rentafen.broker.widget.tabwheel

import adapter.WheelAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.rentafen.broker.widget.tabwheel.model.Constraint
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.wheel.AbstractWheel
import com.rentafen.broker.widget.tabwheel.wheel.BKWheelVerticalView
import com.rentafen.broker.widget.tabwheel.wheel.WheelScrollListener

/**
 * 两个支持级联的BKWheelVerticalView
 */
class TwoBKWheelVerticalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IBKWheelView {

    var leftWheel: BKWheelVerticalView
    var rightWheel: BKWheelVerticalView

    //是否滚动结束
    private var scrollFinished = true

    /**
     * These flags let the data setters run many times while each wheel's listeners are attached
     * only once.
     */
    private var leftListenersAdded = false
    private var rightListenersAdded = false

    var leftData: WheelListData? = null
        set(value) {
            field = value
            addLeftScrollListener()
        }

    var rightData: WheelListData? = null
        set(value) {
            field = value
            addRightScrollListener()
        }

    private var constraints: List<Constraint>? = null

    /**
     * Called when either wheel stops scrolling, but only if both selected items can be found.
     */
    var twoWheelListener: ((leftSelected: IWheelItemData, rightSelected: IWheelItemData) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        leftWheel = BKWheelVerticalView(context).apply {
            visibleItems = 5
            layoutParams = getWheelLayoutParams()
        }
        rightWheel = BKWheelVerticalView(context).apply {
            visibleItems = 5
            layoutParams = getWheelLayoutParams()
        }
        addView(leftWheel)
        addView(rightWheel)
    }

    /**
     * Constraints are set only here, so they cannot change later; without them the two wheels
     * scroll independently.
     */
    constructor(constraints: List<Constraint>?, context: Context) : this(context) {
        this.constraints = constraints
    }

    private fun addLeftScrollListener() {
        leftWheel.apply {
            val leftAdapter = WheelAdapter(context, leftData?.wheelItems, leftData?.unit)
            viewAdapter = leftAdapter
            currentItem = leftData?.currentIndex ?: 0
            // The adapter and position above are refreshed on every assignment, but the listeners
            // below are attached only on the first one.
            if (leftListenersAdded) return
            leftListenersAdded = true
            addClickingListener { wheelView, item -> wheelView.setCurrentItem(item, true) }
            addScrollingListener(object : WheelScrollListener {
                override fun onScrollingStarted(wheel: AbstractWheel?) {
                    scrollFinished = false
                }

                override fun onScrollingFinished(wheel: AbstractWheel?) {
                    scrollFinished = true

                    val currentItem = wheel?.currentItem ?: 0
                    leftData?.currentIndex = currentItem
                    // Constraints are indexed by left position, one entry per left item;
                    // resetRightData also moves the right wheel back to 0.
                    constraints?.let {
                        val rightStartIndex = it[currentItem].rightStartIndex
                        resetRightData(rightStartIndex, rightData?.wheelItems!!, rightData?.unit)
                    }
                    if (wheel != null) {
                        val leftItem = leftData?.wheelItems?.get(leftWheel.currentItem)
                        // With constraints this reads 0 after the reset above, so the first
                        // trimmed right item is selected.
                        val rightCurrentIndex = rightWheel.currentItem
                        var rightItem = rightData?.wheelItems?.get(rightCurrentIndex)
                        constraints?.let {
                            if (rightCurrentIndex < newRightArray.size) {
                                // The wheel position indexes the trimmed list, so the item is
                                // found again in the full list by name: with start index 3,
                                // position 0 maps to full index 3.
                                val index = findRightOriginIndex(newRightArray[rightCurrentIndex])
                                rightItem = rightData?.wheelItems?.get(index)
                                rightData?.currentIndex = index
                            }
                        }
                        if (leftItem != null && rightItem != null) {
                            twoWheelListener?.invoke(leftItem, rightItem!!)
                        }
                    }
                }
            })
        }
    }

    /**
     * Holds the right items currently shown when constraints apply, from the start index to the
     * end of the full list.
     */
    var newRightArray = mutableListOf<IWheelItemData>()

    private fun addRightScrollListener() {
        rightWheel.apply {
            viewAdapter = WheelAdapter(context, rightData?.wheelItems, rightData?.unit)

            val currentIndex = rightData?.currentIndex ?: 0
            currentItem = currentIndex
            // The click listener is attached before the flag is set below, so this check keeps it
            // from being added again.
            if (!rightListenersAdded) addClickingListener { wheelView, item -> wheelView.setCurrentItem(item, true) }
            constraints?.let {
                // With constraints, leftData must be assigned before rightData, because the trim
                // start comes from the left's stored index.
                val rightStartIndex = it[leftData?.currentIndex!!].rightStartIndex
                resetRightData(rightStartIndex, rightData?.wheelItems!!, rightData?.unit)
                // 在截取后的列表中找回原先选中的项，找不到时选第一项
                var index = 0
                var selectedIndex = 0
                // If no trimmed item has the previously selected name, selectedIndex stays 0 and
                // the first trimmed item is chosen.
                for (rightOrigin in newRightArray) {
                    if (rightOrigin.name?.equals(rightData?.wheelItems!![currentIndex].name)!!) {
                        selectedIndex = index
                        break
                    }
                    index += 1
                }
                currentItem = selectedIndex
                if (selectedIndex < newRightArray.size) rightData?.currentIndex = findRightOriginIndex(newRightArray[selectedIndex])
            }
            if (rightListenersAdded) return
            rightListenersAdded = true
            addScrollingListener(object : WheelScrollListener {
                override fun onScrollingStarted(wheel: AbstractWheel?) {
                    scrollFinished = false
                }

                override fun onScrollingFinished(wheel: AbstractWheel?) {
                    scrollFinished = true
                    // Without constraints the wheel position is already the full-list index; with
                    // constraints it is replaced below by the name lookup.
                    rightData?.currentIndex = wheel?.currentItem ?: 0
                    if (wheel != null) {
                        val leftItem = leftData?.wheelItems?.get(leftWheel.currentItem)
                        val rightCurrentIndex = rightWheel.currentItem
                        var rightItem = rightData?.wheelItems?.get(rightCurrentIndex)
                        constraints?.let {
                            if (rightCurrentIndex < newRightArray.size) {
                                val index = findRightOriginIndex(newRightArray[rightCurrentIndex])
                                rightItem = rightData?.wheelItems?.get(index)
                                rightData?.currentIndex = index
                            }
                        }
                        if (leftItem != null && rightItem != null) {
                            twoWheelListener?.invoke(leftItem, rightItem!!)
                        }

                    }
                }
            })
        }
    }

    private fun findRightOriginIndex(newRightItem: IWheelItemData): Int {
        val rightItems = rightData?.wheelItems ?: return 0
        // The first item with the same name, compared case-sensitively, wins; a missing name or
        // null data gives 0.
        return rightItems.indexOfFirst { it.name.equals(newRightItem.name, false) }.coerceAtLeast(0)
    }

    private fun getWheelLayoutParams(): LayoutParams {
        // A zero width with weight 1 makes the two wheels share the row's width equally.
        val params = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1f
        return params
    }

    private fun resetRightData(rightStartIndex: Int, origin: List<IWheelItemData>, unit: String?) {
        newRightArray.clear()

        // If the start index is at or past the end, the right wheel is left with an empty list.
        if (rightStartIndex < origin.size) {
            var number = 0
            for (rightData in origin) {
                if (number >= rightStartIndex) {
                    newRightArray.add(rightData)
                }
                number += 1
            }
        }
        val viewAdapter = WheelAdapter(context, newRightArray, unit)
        rightWheel.viewAdapter = viewAdapter
        rightWheel.currentItem = 0
    }

    override fun getSelectedName(): String {
        var leftItem = leftData?.wheelItems?.get(leftWheel.currentItem)
        var rightItem = rightData?.wheelItems?.get(rightWheel.currentItem)
        // With constraints the wheel positions index the trimmed list, so the stored full-list
        // indices are used instead.
        if (constraints != null) {
            leftItem = leftData?.wheelItems?.get(leftData?.currentIndex!!)
            rightItem = rightData?.wheelItems?.get(rightData?.currentIndex!!)
        }
        // The result is the left value string followed directly by the right one, with no
        // separator.
        return TabWheelSelectorDialog.buildTabValueString(leftItem!!, leftData?.unit) +
                TabWheelSelectorDialog.buildTabValueString(rightItem!!, rightData?.unit)
    }


    //是否滚动结束
    override fun isScrollFinished() = scrollFinished
}
