/*
 * Shows a bottom-anchored dialog with a row of tabs above a one-, two- or three-column wheel
 * picker, and collects a value for each tab into the WheelData passed to getInstance. The tab row
 * is filled by TabAdapter. Clicking a tab slides the indicator views and rebuilds the wheel for
 * that tab. Each wheel change writes a formatted value back into that tab's WheelTabData and
 * refreshes the confirm label. Confirming either advances to the next tab or, once every required
 * tab has a value, dismisses the dialog, and onDismiss hands the same WheelData to the callback.
 */
package com.rentafen.broker.widget.tabwheel

import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.model.WheelTabData

class TabWheelSelectorDialog : DialogFragment() {

    /**
     * Receives the filled WheelData from onDismiss, so it also fires when the user cancels by
     * tapping outside or pressing back.
     */
    var callback: TabWheelSelectorDialogCallBack? = null

    private var tabCount: Int = 0 // tab数量
    private var currentTabPos: Int = 0  // 当前选中tab位置
    /**
     * Screen width divided by the tab count, set in onActivityCreated; the tab indicator and
     * highlight are sized to it and moved in steps of it.
     */
    private var tabItemWidth: Int = 0  // 每个tab的宽度
    /**
     * Set in onAttach from the fragment arguments; every listener below writes tab values into
     * this object.
     */
    private lateinit var mWheelData: WheelData  // 当前wheel数据
    private lateinit var tabAdapter: TabAdapter

    /**
     * Both indicator views move by whole tab widths. With a 1080 px screen and 3 tabs (360 px
     * each), going from tab 0 to tab 2 animates translationX from 0 to 720 over 300 ms.
     */
    private fun animIndicator(startPos: Int, endPos: Int) {

        if (startPos != endPos) {
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.tab_bg), "translationX", (tabItemWidth * startPos).toFloat(), (tabItemWidth * endPos).toFloat()).setDuration(300).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.tab_line), "translationX", (tabItemWidth * startPos).toFloat(), (tabItemWidth * endPos).toFloat()).setDuration(300).start()
        }
    }

    /**
     * tabPos is captured by the listener, so a wheel built for one tab always writes into that
     * tab's entry even after currentTabPos changes.
     */
    private fun initOneWheel(wheelData: WheelListData, tabPos: Int = 0) {

        val oneBKWheelVerticalView = OneBKWheelVerticalView(requireContext()).apply {
            setVisibleItems(5)
            data = wheelData
            oneWheelListener = { item ->
                mWheelData.wheelTabDatas[tabPos].tabValue = buildTabValueString(item, wheelData.unit)
                tabAdapter.notifyDataSetChanged()

                // 必填tab都已填写则显示完成
                if (isComplete()) {
                    requireView().findViewById<TextView>(R.id.confirm_text)?.text = "完成"
                } else {
                    requireView().findViewById<TextView>(R.id.confirm_text)?.text = "确定"
                }
            }

        }

        // updateTabWheel clears the container first, so this view is the container's only child,
        // which the confirm handler reads as child 0.
        requireView().findViewById<LinearLayout>(R.id.wheel_container).addView(oneBKWheelVerticalView, LinearLayout.LayoutParams(-1, -1))
    }

    private fun initTabRecycler() {

        val tabDatas = mWheelData.wheelTabDatas

        tabAdapter = TabAdapter(requireContext(), tabDatas)

        val recycler = requireView().findViewById<RecyclerView>(R.id.tab_recycler)

        recycler.adapter = tabAdapter

        // The indicator must animate from the old currentTabPos before it is overwritten, or it
        // would not move.
        tabAdapter.onItemClickListener = { pos, data ->

            animIndicator(currentTabPos, pos)

            currentTabPos = pos

            updateTabWheel(pos)

        }

    }

    private fun initThreeWheel(leftData: WheelListData, middleData: WheelListData, rightData: WheelListData, tabPos: Int = 0) {

        val threeBKWheelVerticalView = ThreeBKWheelVerticalView(requireContext()).apply {
            this.leftData = leftData
            this.middleData = middleData
            this.rightData = rightData
            threeWheelListener = fun(leftItem: IWheelItemData, middleItem: IWheelItemData, rightItem: IWheelItemData) {
                // The tab value is the three column values joined with no separator, each
                // formatted with its own column's unit.
                mWheelData.wheelTabDatas[tabPos].tabValue = buildTabValueString(leftItem, leftData.unit) + buildTabValueString(middleItem, middleData.unit) + buildTabValueString(rightItem, rightData.unit)
                tabAdapter.notifyDataSetChanged()
                // 必填tab都已填写则显示完成
                if (isComplete()) {
                    requireView().findViewById<TextView>(R.id.confirm_text)?.text = "完成"
                } else {
                    requireView().findViewById<TextView>(R.id.confirm_text)?.text = "确定"
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.wheel_container).addView(threeBKWheelVerticalView, LinearLayout.LayoutParams(-1, -1))
    }

    private fun initTwoWheel(leftData: WheelListData, rightData: WheelListData, tabPos: Int = 0) {

        // Per-tab constraints are handed to the two-column view.
        val constraints = mWheelData.wheelTabDatas[tabPos].constraints

        val twoBKWheelVerticalView = TwoBKWheelVerticalView(constraints, requireContext()).apply {
            this.leftData = leftData
            this.rightData = rightData
            twoWheelListener = fun(leftItem: IWheelItemData, rightItem: IWheelItemData) {
                mWheelData.wheelTabDatas[tabPos].tabValue = buildTabValueString(leftItem, leftData.unit) + buildTabValueString(rightItem, rightData.unit)
                tabAdapter.notifyDataSetChanged()
                // 必填tab都已填写则显示完成
                if (isComplete()) {
                    requireView().findViewById<TextView>(R.id.confirm_text)?.text = "完成"
                } else {
                    requireView().findViewById<TextView>(R.id.confirm_text)?.text = "确定"
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.wheel_container).addView(twoBKWheelVerticalView, LinearLayout.LayoutParams(-1, -1))
    }

    private fun initView() {
        val recycler = requireView().findViewById<RecyclerView>(R.id.tab_recycler)

        recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
        val decoration = DividerItemDecoration(recycler.context, DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(ContextCompat.getDrawable(recycler.context, R.drawable.divider_wheel_tab)!!)
        }

        // The tab line and background start at margin 0 and take one tab's width, so that
        // translationX alone puts them under a tab.
        requireView().findViewById<RecyclerView>(R.id.tab_recycler).addItemDecoration(decoration)

        var params = requireView().findViewById<View>(R.id.tab_line).layoutParams as ConstraintLayout.LayoutParams
        params.width = tabItemWidth
        params.leftMargin = 0
        requireView().findViewById<View>(R.id.tab_line).layoutParams = params

        params = requireView().findViewById<View>(R.id.tab_bg).layoutParams as ConstraintLayout.LayoutParams
        params.width = tabItemWidth
        params.leftMargin = 0
        requireView().findViewById<View>(R.id.tab_bg).layoutParams = params

        // Slides the indicator from the first tab to the tab preselected in onActivityCreated,
        // then builds that tab's wheel.
        animIndicator(0, currentTabPos)
        updateTabWheel(currentTabPos)
        if (isComplete()) {
            requireView().findViewById<TextView>(R.id.confirm_text).text = "完成"
        } else {
            requireView().findViewById<TextView>(R.id.confirm_text).text = "确定"
        }

        requireView().findViewById<TextView>(R.id.confirm_text).setOnClickListener {

            // The selected name is read before the scroll check, but it is only used when the
            // wheel has stopped. Taps made while the wheel is still scrolling are ignored.
            val wheelView = requireView().findViewById<LinearLayout>(R.id.wheel_container).getChildAt(0) as IBKWheelView

            val selectName = wheelView.getSelectedName()

            if (!wheelView.isScrollFinished()) return@setOnClickListener

            // A second tap after all required tabs are filled dismisses the dialog. The dismissal
            // runs onDismiss and so the callback.
            if (isComplete()) {
                dismissAllowingStateLoss()
                return@setOnClickListener
            }

            // This stores the raw selected name, not the unit-formatted string that the wheel
            // listeners write.
            mWheelData.wheelTabDatas[currentTabPos].tabValue = selectName

            tabAdapter.notifyDataSetChanged()

            val nextTabPos = currentTabPos + 1
            // On the last tab nothing advances, so the user stays there until completion allows
            // the dismiss above.
            if (nextTabPos <= (tabCount - 1)) {
                tabAdapter.performClick(nextTabPos)
            }

            if (isComplete()) {
                requireView().findViewById<TextView>(R.id.confirm_text).text = "完成"
            } else {
                requireView().findViewById<TextView>(R.id.confirm_text).text = "确定"
            }

        }
    }

    /**
     * Walks the tabs from last to first and fails on the first required tab whose value is null or
     * empty. Optional tabs never block completion, and an empty tab list counts as complete.
     */
    private fun isComplete(): Boolean {
        var tCount = mWheelData.wheelTabDatas.size
        var item: WheelTabData

        while (tCount-- > 0) {
            item = mWheelData.wheelTabDatas[tCount]
            if (TextUtils.isEmpty(item.tabValue) and item.required) {
                return false
            }
        }

        return true
    }

    /**
     * The number of WheelListData entries picks the wheel type: 1, 2 or 3 columns. Any other count
     * adds no wheel.
     */
    private fun updateTabWheel(tabPos: Int = 0) {

        requireView().findViewById<LinearLayout>(R.id.wheel_container).removeAllViews()

        val wheelServeData = mWheelData.wheelTabDatas[tabPos].wheelItems

        when (wheelServeData.size) {
            1 -> initOneWheel(wheelServeData[0], tabPos)
            2 -> initTwoWheel(wheelServeData[0], wheelServeData[1], tabPos)
            3 -> initThreeWheel(wheelServeData[0], wheelServeData[1], wheelServeData[2], tabPos)
        }

        requireView().findViewById<TextView>(R.id.tip_text).text = mWheelData.wheelTabDatas[tabPos].tipTitle

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        var count = 0
        // The first tab flagged isSelected becomes the starting tab. If none is flagged,
        // currentTabPos stays 0.
        for (tabData in mWheelData.wheelTabDatas) {
            if (tabData.isSelected) {
                currentTabPos = count
                break
            }
            count++
        }

        tabCount = mWheelData.wheelTabDatas.size

        // Expects at least one tab, because with none this integer division throws.
        tabItemWidth = resources.displayMetrics.widthPixels / mWheelData.wheelTabDatas.size

        // The adapter must exist before initView, since updateTabWheel's listeners and the confirm
        // handler call tabAdapter.
        initTabRecycler()
        initView()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the "wheel_data" argument that getInstance sets. Without it the !! throws here.
        mWheelData = arguments?.getParcelable("wheel_data")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TabSelectPickerStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.view_wheel_layout, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onSelect(mWheelData)
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            setCancelable(true) // 用户可以取消
            setCanceledOnTouchOutside(true)
            // Pins the window to the bottom at full screen width, with the area behind it dimmed
            // by a quarter.
            window?.let {
                val dialogParams = it.attributes
                dialogParams.gravity = Gravity.BOTTOM
                dialogParams.dimAmount = 0.25f
                dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.attributes = dialogParams
            }

        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //在add事务前先执行一个remove事务
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    interface TabWheelSelectorDialogCallBack {
        fun onSelect(data: WheelData)
    }

    companion object {
        fun getInstance(wheelData: WheelData): TabWheelSelectorDialog {
            val tabWheelSelectorDialog = TabWheelSelectorDialog()
            val bundle = Bundle()
            bundle.putParcelable("wheel_data", wheelData)
            tabWheelSelectorDialog.arguments = bundle
            return tabWheelSelectorDialog
        }

        /**
         * A non-empty unit is used as a format pattern around the item's name. For example, the
         * unit "%s kg" with the name "3" gives "3 kg". A null or empty unit returns the name
         * unchanged.
         */
        fun buildTabValueString(item: IWheelItemData, unit: String?): String? {
            return if (unit == null || TextUtils.isEmpty(unit))
                item.name
            else
                String.format(unit, item.name)
        }
    }
}
