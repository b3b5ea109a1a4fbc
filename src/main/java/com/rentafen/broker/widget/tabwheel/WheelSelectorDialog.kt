/*
 * A bottom dialog for picking values on one, two or three scrolling wheel columns, grouped under
 * tabs. getInstance packs the arguments and onAttach reads them back, either as a parcelled
 * WheelData or, in linked mode, as a JSON tree that parseLinkedData turns into cascading columns.
 * onActivityCreated picks the starting tab, sizes the indicator and builds the tab list, and
 * updateTabWheel then rebuilds the wheel container for the current tab. Wheel listeners write each
 * selection into the tab's tabTitle and tabValue and refresh the adapter. On confirm, once no
 * required tab is empty, the dialog hands mWheelData to callback and closes; otherwise it moves to
 * the next tab.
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
import android.view.View.GONE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.model.WheelTabData

/**
 * mWheelData is the one model that every wheel listener, the confirm button and the callback read
 * and change in place, so what the callback receives is this same object after edits.
 */
class WheelSelectorDialog : DialogFragment() {
    private var mWheelData: WheelData? = null
    /**
     * Set in onActivityCreated from the tab list size; confirm uses it to decide whether a next
     * tab exists.
     */
    private var tabCount: Int = 0
    /**
     * The screen width split evenly by tab count, e.g. 1080 px over 3 tabs gives 360 px, and it is
     * also the distance the indicator moves per tab.
     */
    private var tabItemWidth: Int = 0
    private var currentTabPos = 0
    /**
     * Assigned only in initTabRecycler, which must run before initView and before any wheel
     * listener fires, since both call notifyDataSetChanged on it.
     */
    private lateinit var tabAdapter: TabAdapter
    var callback: TabWheelSelectorDialogCallBack? = null
    private var title: String? = null
    /**
     * Read from the "column" argument; updateTabWheel builds a wheel only for 1, 2 or 3.
     */
    private var columnNum: Int = 1
    private var linkedItem: Boolean = false
    /**
     * Raw linked tree: each element is an object with "value", "name" and an optional "children"
     * array of the same shape, nested up to three levels.
     */
    private var mWheelDataLinked: JSONArray? = null
    /**
     * Maps a first-column value to its second-column items; wheelLinkedMap2 maps a second-column
     * value to its third-column items. A node without children maps to one blank item.
     */
    private var wheelLinkedMap: MutableMap<String, List<IWheelItemData>> = mutableMapOf()
    private var wheelLinkedMap2: MutableMap<String, List<IWheelItemData>> = mutableMapOf()
    /**
     * These start as the preselected ids passed as "value1" to "value3". previousItemId1 and
     * previousItemId2 then hold the last parent whose children were loaded, so a cascade is
     * rebuilt only when that parent changes.
     */
    private var previousItemId1: String? = null
    private var previousItemId2: String? = null
    private var previousItemId3: String? = null

    /**
     * Slides the tab background and underline together over 300 ms; e.g. going from tab 0 to tab 2
     * with a width of 360 moves translationX from 0 to 720. The same start and end skip the
     * animation.
     */
    private fun animIndicator(start: Int, end: Int) {
        if (start != end) {
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.tab_bg), "translationX", start.toFloat() * tabItemWidth, end.toFloat() * tabItemWidth).setDuration(300).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.tab_line), "translationX", start.toFloat() * tabItemWidth, end.toFloat() * tabItemWidth).setDuration(300).start()
        }
    }

    /**
     * A one-column selection is stored as the plain formatted name, not the JSON that the two- and
     * three-column wheels write. tabPos ties the listener to the tab it was built for.
     */
    private fun initOneWheel(wheelData: WheelListData, tabPos: Int = 0) {
        val oneWheel = OneBKWheelVerticalView(requireContext())
        oneWheel.setVisibleItems(5)
        oneWheel.data = wheelData
        oneWheel.oneWheelListener = {
            mWheelData?.wheelTabDatas?.get(tabPos)?.tabValue = buildTabValueString(it, wheelData.unit)
            tabAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<LinearLayout>(R.id.wheel_container).addView(oneWheel, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    /**
     * Tab clicks animate from the old currentTabPos before it is overwritten, then rebuild the
     * wheels for the new tab.
     */
    private fun initTabRecycler() {
        mWheelData?.wheelTabDatas?.let {
            tabAdapter = TabAdapter(requireContext(), it)
            with(requireView().findViewById<RecyclerView>(R.id.tab_recycler)) {
                adapter = tabAdapter
            }
            tabAdapter.onItemClickListener = { position: Int, _: WheelTabData ->
                animIndicator(currentTabPos, position)
                currentTabPos = position
                updateTabWheel(position)
            }
        }
    }


    /**
     * tempMidData and tempRightData follow the column data actually on screen, because linked
     * cascades replace wheel.middleData and rightData while the parameters keep the data first
     * passed in.
     */
    private fun initThreeWheel(wheelDataLeft: WheelListData, wheelDataMiddle: WheelListData, wheelDataRight: WheelListData, tabPos: Int = 0) {
        val wheel = ThreeBKWheelVerticalView(requireContext())
        var tempRightData = wheelDataRight
        var tempMidData = wheelDataMiddle
        wheel.leftData = wheelDataLeft
        wheel.middleData = wheelDataMiddle
        wheel.rightData = wheelDataRight
        wheel.threeWheelListener = { left, mid, right ->
            var midItem = mid

            if (linkedItem) {
                // When the left item changes to a node that has children, the middle column is
                // swapped to those children at index 0. midItem switches to their first item so
                // the right cascade below keys off the new middle item, not the one the wheel
                // reported.
                left.id?.let {
                    if (it != previousItemId1 && wheelLinkedMap[it] != null) {
                        previousItemId1 = it
                        wheelLinkedMap[it]?.let {
                            wheel.middleData = WheelListData(it, 0)
                            tempMidData = wheel.middleData!!
                            midItem = tempMidData.wheelItems.first()
                        }
                    }
                }

                // The same cascade one level down: a new middle item with known children replaces
                // the right column, reset to index 0.
                midItem.id?.let {
                    if (it != previousItemId2 && wheelLinkedMap2[it] != null) {
                        previousItemId2 = it
                        wheelLinkedMap2[it]?.let {
                            wheel.rightData = WheelListData(it, 0)
                            tempRightData = wheel.rightData!!
                        }
                    }
                }
            }

            mWheelData?.wheelTabDatas?.get(tabPos)?.let { iWheelTabData ->
                iWheelTabData.tabTitle = "${buildTabValueString(left, wheelDataLeft.unit)} ${buildTabValueString(midItem, wheelDataMiddle.unit)} ${buildTabValueString(tempRightData.wheelItems.get(tempRightData.currentIndex), tempRightData.unit)}"
            }

            mWheelData?.wheelTabDatas?.get(tabPos)?.let { iWheelTabData ->
                val object1 = JSONObject()
                // Holds the three column ids in order. An index past the end of a column adds "",
                // so the array always has three entries, e.g. ["a","b",""] when the right column
                // is out of range.
                val array = JSONArray()

                if (wheelDataLeft.wheelItems.size > wheelDataLeft.currentIndex) {
                    array.add(wheelDataLeft.wheelItems[wheelDataLeft.currentIndex].id)
                } else {
                    array.add("")
                }

                if (tempMidData.wheelItems.size > tempMidData.currentIndex) {
                    array.add(tempMidData.wheelItems[tempMidData.currentIndex].id)
                } else {
                    array.add("")
                }

                if (tempRightData.wheelItems.size > tempRightData.currentIndex) {
                    array.add(tempRightData.wheelItems[tempRightData.currentIndex].id)
                } else {
                    array.add("")
                }
                object1["value"] = array


                // display repeats the title just built above, so tabValue becomes a JSON object
                // with a "value" id array and a "display" string.
                object1["display"] = mWheelData?.wheelTabDatas?.get(tabPos)?.tabTitle
                iWheelTabData.tabValue = object1.toJSONString()
            }
            tabAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<LinearLayout>(R.id.wheel_container).addView(wheel, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    /**
     * The tab's constraints are passed to the view. In linked mode only the left column cascades
     * into the right one.
     */
    private fun initTwoWheel(wheelDataLeft: WheelListData, wheelDataRight: WheelListData, tabPos: Int = 0) {
        var tempRightData = wheelDataRight
        val constraints = mWheelData?.wheelTabDatas?.get(tabPos)?.constraints
        val wheel = TwoBKWheelVerticalView(constraints, requireContext())
        wheel.leftData = wheelDataLeft
        wheel.rightData = wheelDataRight
        wheel.twoWheelListener = { left, right ->

            if (linkedItem) {
                left.id?.let {
                    if (it != previousItemId1 && wheelLinkedMap[it] != null) {
                        previousItemId1 = it
                        wheelLinkedMap[it]?.let {
                            wheel.rightData = WheelListData(it, 0)
                            tempRightData = wheel.rightData!!
                        }
                    }
                }
            }

            mWheelData?.wheelTabDatas?.get(tabPos)?.let {
                // The right text comes from whatever data is now shown, but formatting still uses
                // the unit of the right data first passed in.
                it.tabTitle = "${buildTabValueString(left, wheelDataLeft.unit)} ${buildTabValueString(tempRightData.wheelItems.get(tempRightData.currentIndex), wheelDataRight.unit)}"
            }

            mWheelData?.wheelTabDatas?.get(tabPos)?.let { iWheelTabData ->
                val object1 = JSONObject()
                val array = JSONArray()

                // Indexes are read directly here, so each column's currentIndex must lie within
                // its wheelItems.
                array.add(wheelDataLeft.wheelItems.get(wheelDataLeft.currentIndex).id)
                array.add(tempRightData.wheelItems.get(tempRightData.currentIndex).id)

                object1["value"] = array
                object1["display"] = mWheelData?.wheelTabDatas?.get(tabPos)?.tabTitle
                iWheelTabData.tabValue = object1.toJSONString()
            }
            tabAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<LinearLayout>(R.id.wheel_container).addView(wheel, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    /**
     * Sets up the horizontal tab list with dividers, sizes the indicator views to one tab width,
     * shows the starting tab's wheels and wires the cancel and confirm buttons.
     */
    private fun initView() {

        with(requireView().findViewById<RecyclerView>(R.id.tab_recycler)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val divider = DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)
            divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_wheel_tab)!!)
            requireView().findViewById<RecyclerView>(R.id.tab_recycler).addItemDecoration(divider)
        }
        // The tab list is hidden after setup, so the dialog shows only the wheels of the current
        // tab.
        requireView().findViewById<RecyclerView>(R.id.tab_recycler).visibility = GONE
        (requireView().findViewById<View>(R.id.tab_line).layoutParams as ConstraintLayout.LayoutParams).apply {
            width = tabItemWidth
            leftMargin = 0
        }.let {
            requireView().findViewById<View>(R.id.tab_line).layoutParams = it
        }
        (requireView().findViewById<View>(R.id.tab_bg).layoutParams as ConstraintLayout.LayoutParams).apply {
            width = tabItemWidth
            leftMargin = 0
        }.let {
            requireView().findViewById<View>(R.id.tab_bg).layoutParams = it
        }
        // Moves the indicator from the first tab to the preselected one; with currentTabPos 0
        // nothing animates.
        animIndicator(0, currentTabPos)
        updateTabWheel(currentTabPos)

        requireView().findViewById<TextView>(R.id.cancel_text).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            val wheelView = requireView().findViewById<LinearLayout>(R.id.wheel_container).getChildAt(0) as IBKWheelView
            val result = wheelView.getSelectedName()
            // A wheel still scrolling makes confirm do nothing, so a value from an unfinished
            // fling is never stored.
            if (!wheelView.isScrollFinished()) return@setOnClickListener


            // In linked mode tabValue already holds the JSON written by parseLinkedData or the
            // listener, so it is not replaced with the selected name.
            if (!linkedItem) {
                mWheelData?.wheelTabDatas?.get(currentTabPos)?.tabValue = result
            }

            // The let returns true whenever mWheelData is non-null, so the dialog closes once
            // complete even when no callback is set.
            if (isComplete() && mWheelData?.let {
                        callback?.onSelect(it)
                        true
                    } == true) {
                dismissAllowingStateLoss()
                return@setOnClickListener
            }

            tabAdapter.notifyDataSetChanged()

            // Moves to the next tab if one exists. On the last tab, e.g. currentTabPos 2 with
            // tabCount 3, 3 <= 2 fails, and the dialog stays open until the required values are
            // filled.
            if (currentTabPos + 1 <= tabCount - 1) {
                tabAdapter.performClick(currentTabPos + 1)
            }
        }
    }

    /**
     * Returns false at the first required tab whose tabValue is null or empty; optional tabs are
     * ignored, and a null model or tab list counts as complete.
     */
    private fun isComplete(): Boolean{
        mWheelData?.let {
            it.wheelTabDatas?.forEach {
                if (it.tabValue.isNullOrEmpty().and(it.required)) {
                    return false
                }
            }
        }
        return true
    }

    private fun updateTabWheel(position: Int = 0) {
        // Clearing first keeps exactly one wheel view in the container, which the confirm button
        // reads as child 0.
        requireView().findViewById<LinearLayout>(R.id.wheel_container).removeAllViews()
        mWheelData?.wheelTabDatas?.get(position)?.wheelItems?.apply {
            val wheelItems = this.toMutableList()
            // pad with empty columns up to the configured column count
            while (wheelItems.size < columnNum) {
                // E.g. with columnNum 3 and a tab holding one column, two placeholder columns are
                // added, each with one blank item at index 0.
                wheelItems.add(WheelListData(listOf(WheelItemData("", "")), 0))
            }
            when (columnNum) {
                1 -> {
                    initOneWheel(wheelItems[0], position)
                }
                2 -> {
                    initTwoWheel(wheelItems[0], wheelItems[1], position)
                }
                3 -> {
                    initThreeWheel(wheelItems[0], wheelItems[1], wheelItems[2], position)
                }
            }
        }
        // The tip text is updated even when the tab has no wheel columns.
        requireView().findViewById<TextView>(R.id.tip_text).text = mWheelData?.wheelTabDatas?.get(position)?.tipTitle
    }

    /**
     * Runs after onAttach has built mWheelData; the first tab flagged isSelected becomes the
     * starting tab, otherwise it stays 0.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mWheelData?.apply {
            this.wheelTabDatas?.let { list ->
                for(index in 0 until list.size){
                    if(list[index].isSelected){
                        currentTabPos = index
                        break
                    }
                }


                tabCount = list.size
                tabItemWidth = resources.displayMetrics.widthPixels / list.size

                // The adapter must exist before initView, which triggers updateTabWheel and its
                // listeners.
                initTabRecycler()
                initView()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each argument is read here, before views exist, so parseLinkedData can use the
        // preselected ids and title.
        linkedItem = arguments?.getBoolean("linkedItem") ?: false
        previousItemId1 = arguments?.getString("value1")
        previousItemId2 = arguments?.getString("value2")
        previousItemId3 = arguments?.getString("value3")
        title = arguments?.getString("title")
        // The fallback of 1 applies only when there are no arguments at all; getInstance always
        // stores a column.
        columnNum = arguments?.getInt("column") ?: 1
        if (linkedItem) {
            arguments?.getString("wheel_data")?.let {
                mWheelDataLinked = JSON.parseArray(it)
                mWheelData = parseLinkedData()
            }
        } else {
            // In non-linked mode the parcel is required; the !! throws if it is absent.
            mWheelData = arguments?.getParcelable<WheelData>("wheel_data")!!
        }
    }

    /**
     * Builds a single tab from the JSON tree. Column one lists every top-level node; columns two
     * and three start with the children along the preselected path, and the maps keep the children
     * of every node so listeners can swap columns later.
     */
    private fun parseLinkedData(): WheelData {

        val wheelDataTab = WheelTabData("", "", title
                ?: "", false, true, mutableListOf())
        val wheelData1 = WheelListData(mutableListOf(), 0)
        val wheelData2 = WheelListData(mutableListOf(), 0)
        val wheelData3 = WheelListData(mutableListOf(), 0)
        mWheelDataLinked?.let {
            for ((index, value) in it.withIndex()) {
                if (value is JSONObject) {
                    // The last node whose value matches the preselected first id sets the first
                    // column's starting index.
                    if (value["value"].toString() == previousItemId1) {
                        wheelData1.currentIndex = index
                    }

                    // With no preselected first id, the first node becomes the previous id, so the
                    // listener does not rebuild the middle column for that same node.
                    if (index == 0 && previousItemId1 == null) {
                        previousItemId1 = value["value"].toString()
                    }

                    (wheelData1.wheelItems as? MutableList<IWheelItemData>)?.add(WheelItemData(value["value"].toString(), value["name"].toString()))
                    val itemList2 = mutableListOf<IWheelItemData>()
                    (value["children"] as? JSONArray)?.let {
                        for ((index2, value2) in it.withIndex()) {
                            if (value2 is JSONObject) {
                                itemList2.add(WheelItemData(value2["value"].toString(), value2["name"].toString()))
                                if (value2["value"].toString() == previousItemId2) {
                                    wheelData2.currentIndex = index2
                                }

                                val itemList3 = mutableListOf<IWheelItemData>()
                                (value2["children"] as? JSONArray)?.let {
                                    for ((index3, value3) in it.withIndex()) {
                                        if (value3 is JSONObject) {
                                            itemList3.add(WheelItemData(value3["value"].toString(), value3["name"].toString()))
                                            if (value3["value"].toString() == previousItemId3) {
                                                wheelData3.currentIndex = index3
                                            }
                                        }
                                    }

                                }

                                // Only the children under the selected first and second indexes
                                // start the third column. Because currentIndex starts at 0, early
                                // nodes may assign first and are replaced when a later node
                                // matches.
                                if (index == wheelData1.currentIndex && index2 == wheelData2.currentIndex) {
                                    wheelData3.wheelItems = itemList3.toMutableList()
                                }

                                // The blank item is added after the copy above, so a childless
                                // path leaves the shown column empty, while the map entry still
                                // gives a swapped-in column one item.
                                if (itemList3.isEmpty()) {
                                    itemList3.add(WheelItemData("", ""))
                                }
                                // Keys are the second-level values, so equal values under
                                // different parents share the last entry written.
                                wheelLinkedMap2.put(value2["value"].toString(), itemList3)
                            }

                        }
                    }
                    if (index == wheelData1.currentIndex) {
                        wheelData2.wheelItems = itemList2.toMutableList()
                    }
                    if (itemList2.isEmpty()) {
                        itemList2.add(WheelItemData("", ""))
                    }
                    wheelLinkedMap.put(value["value"].toString(), itemList2)
                }
            }
        }

        // Each column is added only if the one before it was, so a tree two levels deep yields two
        // columns; updateTabWheel pads any shortfall up to columnNum.
        if (wheelData1.wheelItems.isNotEmpty()) {
            (wheelDataTab.wheelItems as? MutableList<WheelListData>)?.add(wheelData1)
            if (wheelData2.wheelItems.isNotEmpty()) {
                (wheelDataTab.wheelItems as? MutableList<WheelListData>)?.add(wheelData2)
                if (wheelData3.wheelItems.isNotEmpty()) {
                    (wheelDataTab.wheelItems as? MutableList<WheelListData>)?.add(wheelData3)
                }
            }
        }

        val wheelData = WheelData(mutableListOf(wheelDataTab))

        // currentTabPos is still 0 here, since onActivityCreated runs later, and the one tab built
        // here is at index 0.
        wheelData.wheelTabDatas?.get(currentTabPos)?.let {
            val array = JSONArray()
            val object1 = JSONObject()
            var value = ""

            // Each column adds its selected id and name only when its index is in range, giving
            // e.g. {"value":["a","b"],"display":"A B"}.
            it.wheelItems.firstOrNull()?.wheelItems?.size?.apply {
                if (this > wheelData1.currentIndex) {
                    array.add(it.wheelItems[0].wheelItems[wheelData1.currentIndex].id)
                    value += it.wheelItems[0].wheelItems[wheelData1.currentIndex].name
                }
            }

            if (it.wheelItems.size > 1 && it.wheelItems[1].wheelItems.size > wheelData2.currentIndex) {
                array.add(it.wheelItems[1].wheelItems[wheelData2.currentIndex].id)
                value += " " + it.wheelItems[1].wheelItems[wheelData2.currentIndex].name
            }

            if (it.wheelItems.size > 2 && it.wheelItems[2].wheelItems.size > wheelData3.currentIndex) {
                array.add(it.wheelItems[2].wheelItems[wheelData3.currentIndex].id)
                value += " " + it.wheelItems[2].wheelItems[wheelData3.currentIndex].name
            }
            object1["value"] = array
            object1["display"] = value
            it.tabValue = object1.toJSONString()
        }

        return wheelData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar, with the picker style applied to the dialog.
        setStyle(STYLE_NO_TITLE, R.style.TabSelectPickerStyle)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_wheel_selector_layout, container, false)
    }

    /**
     * Both transactions use commitAllowingStateLoss, so show can be called after state is saved.
     * Any exception is swallowed, which leaves the dialog unshown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.commitAllowingStateLoss()

            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Pins the window to the bottom at full width with a 25% dim, dismissable by back press or by
     * touching outside.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.apply {
                val lp = attributes
                lp.gravity = Gravity.BOTTOM
                lp.dimAmount = 0.25f
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes = lp
            }
        }
    }

    companion object {
        /**
         * Linked JSON and the parcel share the "wheel_data" key; onAttach picks getString or
         * getParcelable by the stored linkedItem flag, which is false when null is passed.
         */
        fun getInstance(wheelData: WheelData?, linkedItem: Boolean? = false, wheelDataLinked: String? = null, title: String?, column: Int): WheelSelectorDialog {
            val dialog = WheelSelectorDialog()
            Bundle().apply {
                putBoolean("linkedItem", linkedItem ?: false)
                if ((linkedItem ?: false) && wheelDataLinked != null) {
                    putString("wheel_data", wheelDataLinked)
                } else {
                    putParcelable("wheel_data", wheelData)
                }
                putString("title", title)
                putInt("column", column)
            }.let {
                dialog.arguments = it
            }
            return dialog
        }

        /**
         * The unit is a format pattern with the name as its one argument, e.g. unit "%s m" and
         * name "50" give "50 m"; a null or empty unit returns the name as is.
         */
        fun buildTabValueString(data: IWheelItemData, unit: String?): String? {
            return if (unit != null && !TextUtils.isEmpty(unit)) {
                String.format(unit, data.name)
            } else {
                data.name
            }
        }
    }

    /**
     * Receives the whole model, with each tab's tabValue filled in by the wheels.
     */
    interface TabWheelSelectorDialogCallBack {
        fun onSelect(data: WheelData)
    }

    /**
     * Plain id and name pair; blank placeholders use "" for both.
     */
    class WheelItemData(override var id: String?, override var name: String?) : IWheelItemData
}
