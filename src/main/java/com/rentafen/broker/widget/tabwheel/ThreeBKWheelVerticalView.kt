/*
 * Shows three equal-width vertical wheels side by side, each driven by its own WheelListData.
 * Assigning a data property rebuilds that wheel's adapter and selection, and registers click and
 * scroll listeners the first time only. When scrolling stops, the wheel's index is written back
 * into its data. The three current items are then reported through threeWheelListener.
 * scrollFinished records whether a scroll is in progress, and getSelectedName joins the three
 * formatted values.
 */
package com.rentafen.broker.widget.tabwheel

import adapter.WheelAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.wheel.AbstractWheel
import com.rentafen.broker.widget.tabwheel.wheel.BKWheelVerticalView
import com.rentafen.broker.widget.tabwheel.wheel.WheelScrollListener

class ThreeBKWheelVerticalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? =
        null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), IBKWheelView {
    var leftWheel: BKWheelVerticalView
    var middleWheel: BKWheelVerticalView
    var rightWheel: BKWheelVerticalView
    /**
     * Every assignment, including null or the same object, resets that wheel's adapter and
     * selection; null data yields index 0.
     */
    var leftData: WheelListData? = null
        set(value) {
            field = value
            addScrollListener(leftWheel, value)
        }
    var middleData: WheelListData? = null
        set(value) {
            field = value
            addScrollListener(middleWheel, value)
        }
    var rightData: WheelListData? = null
        set(value) {
            field = value
            addScrollListener(rightWheel, value)
        }
    /**
     * Receives items in left, middle, right order, and only when all three resolve to non-null
     * items.
     */
    var threeWheelListener: ((IWheelItemData, IWheelItemData, IWheelItemData) -> Unit)? = null
    /**
     * Starts true, turns false at scroll start and true again when scrolling finishes.
     */
    private var scrollFinished: Boolean = true
    private val wheelsWithListeners = HashSet<BKWheelVerticalView>()

    init {
        orientation = HORIZONTAL
        leftWheel = BKWheelVerticalView(context)
        // Each wheel shows five items at a time.
        leftWheel.setVisibleItems(5)
        leftWheel.layoutParams = getWheelLayoutParams()
        middleWheel = BKWheelVerticalView(context)
        middleWheel.setVisibleItems(5)
        middleWheel.layoutParams = getWheelLayoutParams()
        rightWheel = BKWheelVerticalView(context)
        rightWheel.setVisibleItems(5)
        rightWheel.layoutParams = getWheelLayoutParams()
        addView(leftWheel)
        addView(middleWheel)
        addView(rightWheel)
    }

    /**
     * Sets the adapter before currentItem so the index applies to the new items.
     */
    private fun addScrollListener(wheel: BKWheelVerticalView, data: WheelListData?) {
        wheel.viewAdapter = WheelAdapter(context, data?.wheelItems, data?.unit)
        wheel.currentItem = data?.currentIndex ?: 0
        // HashSet.add returns false for a wheel already registered, so reassigning data does not
        // stack duplicate listeners.
        if (!wheelsWithListeners.add(wheel)) return
        //点击选择、滑动松手选择、结束
        wheel.addClickingListener { bkWheelViewVertical, i ->
            bkWheelViewVertical.setCurrentItem(
                i, true
            )
        }
        wheel.addScrollingListener(object : WheelScrollListener {
            override fun onScrollingFinished(wheel: AbstractWheel?) {
                scrollFinished = true
                // Storing the index back means reassigning the same data object later restores
                // this position.
                dataFor(wheel)?.currentIndex = wheel?.currentItem ?: 0
                wheel?.let {
                    // Reads all three wheels' positions, not just the one that stopped, so the
                    // callback always carries the full combination.
                    val leftValue = leftData?.wheelItems?.get(leftWheel.currentItem)
                    val middleValue = middleData?.wheelItems?.get(middleWheel.currentItem)
                    val rightValue = rightData?.wheelItems?.get(rightWheel.currentItem)
                    if (leftValue != null && rightValue != null && middleValue != null)
                        threeWheelListener?.invoke(leftValue, middleValue, rightValue)
                }

            }

            override fun onScrollingStarted(wheel: AbstractWheel?) {
                scrollFinished = false
            }
        })
    }

    /**
     * Matches by equality against the three wheel instances; any other wheel, or null, gives null.
     */
    private fun dataFor(wheel: AbstractWheel?): WheelListData? = when (wheel) {
        leftWheel -> leftData
        middleWheel -> middleData
        rightWheel -> rightData
        else -> null
    }

    private fun getWheelLayoutParams(): LayoutParams {
        // Zero width with weight 1 splits the row's width equally among the three wheels.
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
        params.weight = 1f
        return params
    }

    override fun getSelectedName(): String {
        val itemLeft = leftData?.wheelItems?.get(leftWheel.currentItem)
        val itemMiddle = middleData?.wheelItems?.get(middleWheel.currentItem)
        val itemRight = rightData?.wheelItems?.get(rightWheel.currentItem)
        // Each value is formatted with its own unit; a null unit gives the bare name.
        return "" + TabWheelSelectorDialog.buildTabValueString(itemLeft!!, leftData?.unit) +
                TabWheelSelectorDialog.buildTabValueString(itemMiddle!!, middleData?.unit) +
                TabWheelSelectorDialog.buildTabValueString(itemRight!!, rightData?.unit)
    }

    override fun isScrollFinished(): Boolean {
        return scrollFinished
    }
}
