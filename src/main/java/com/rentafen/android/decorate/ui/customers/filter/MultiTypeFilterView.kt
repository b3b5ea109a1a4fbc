/*
 * Renders the multi-type filter panel as a vertical list of titled groups, each laying out its
 * options in wrapping rows. Tapping an option checks it directly on the shared BaseFilterType
 * objects, so the filter data itself holds the selection. Confirm sends the checked options to the
 * listener along with the index saved by initView; reset clears them, redraws, and sends an empty
 * list.
 */
package com.rentafen.android.decorate.ui.customers.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.android.decorate.R
import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.view.BaseFilterView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import listener.FilterConfirmListener

/**
 * 多选的过滤条件
 *
 */
class MultiTypeFilterView : BaseFilterView() {
    private var listener: FilterConfirmListener? = null
    /**
     * Stays null until initView runs, and while it is null confirm and reset report nothing.
     */
    private var position: Int? = null

    override fun initView(context: Context, listener: FilterConfirmListener?, index: Int): View {
        this.listener = listener
        position = index
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.filter_bar_multi_type_filter, null, false)
        contentView.findViewById<TextView>(R.id.reset).setOnClickListener { onReset() }
        contentView.findViewById<TextView>(R.id.confirm).setOnClickListener { onConfirm() }
        contentView.findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(context)

        return contentView
    }

    override fun setDataForView(filterData: FilterData?) {
        super.setDataForView(filterData)
        (filterData as? MultiTypeFilterData)?.also {
            mContentView.findViewById<RecyclerView>(R.id.recycler).adapter =
                FilterTypeAdapter(it.list)
        }
    }

    private fun onConfirm() {
        val data = mData as? MultiTypeFilterData
        val checked = data?.checked ?: emptyList()
        position?.apply {
            listener?.onMultiFilterConfirm(this, checked)
        }
    }

    private fun onReset() {
        // The shared option objects are cleared first, so the redraw below shows every option
        // unchecked. Only the outer adapter is notified, which rebinds each group and gives it a
        // fresh inner adapter.
        mData.resetCondition()
        mContentView.findViewById<RecyclerView>(R.id.recycler).adapter?.notifyDataSetChanged()
        position?.apply {
            // Reset confirms at once, so the caller sees the cleared state without pressing
            // confirm.
            listener?.onMultiFilterConfirm(this, emptyList())
        }
    }

    /**
     * Holds the same group list as the filter data, so checks made in the inner adapters are what
     * onConfirm later reads.
     */
    class FilterTypeAdapter(val items: List<MultiTypeFilterItem>) :
        RecyclerView.Adapter<FilterTypeViewHolder>() {
        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: FilterTypeViewHolder, position: Int) {
            holder.setData(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterTypeViewHolder {
            return FilterTypeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_filter_bar_multi_type_filter, parent, false)
            )
        }
    }

    class FilterTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val items = itemView.findViewById<RecyclerView>(R.id.items)
        fun setData(data: MultiTypeFilterItem) {
            title.text = data.title
            // A new layout manager and adapter are set on each bind, so a recycled holder never
            // keeps another group's options.
            items.layoutManager = FlexboxLayoutManager(itemView.context, FlexDirection.ROW)
            // The divider is added only once per holder; without this check, each rebind would
            // stack another decoration.
            if (items.itemDecorationCount == 0) items.addItemDecoration(FlexboxItemDecoration(itemView.context).apply {
                setDrawable(
                    ResourcesCompat.getDrawable(
                        itemView.resources,
                        R.drawable.divider_multi_type_filter_items,
                        itemView.context.theme
                    )
                )
            })
            items.adapter = FilterItemsAdapter(data.list)
        }

    }

    class FilterItemsAdapter(val items: List<BaseFilterType>) :
        RecyclerView.Adapter<FilterItemsViewHolder>() {

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: FilterItemsViewHolder, position: Int) {
            val data = items[position]
            holder.setData(data)
            // The lambda captures data and position from this bind; notifyDataSetChanged rebinds
            // every row, which refreshes those captures.
            holder.doOnClick {
                // If option 0 of a group is checked and option 2 is tapped, option 2 is marked and
                // option 0 is cleared. Taps therefore keep at most one checked option per group,
                // and tapping a checked option changes nothing.
                if (!data.isChecked) {
                    data.isChecked = true
                    items.forEachIndexed { index, dataItem ->
                        if (index != position) {
                            dataItem.isChecked = false
                        }
                    }
                    notifyDataSetChanged()
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemsViewHolder {
            return FilterItemsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_filter_bar_multi_type_filter_item, parent, false)
            )
        }
    }

    class FilterItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tag = itemView.findViewById<TextView>(R.id.tag)
        /**
         * Replaces any earlier listener, so each bind leaves only its own click action.
         */
        fun doOnClick(block: () -> Unit) {
            tag.setOnClickListener { block() }
        }

        fun setData(data: BaseFilterType) {
            tag.text = data.text
            // The checked state is drawn through the enabled flag: a checked option is disabled,
            // so it no longer takes clicks.
            tag.isEnabled = !data.isChecked
        }
    }
}
