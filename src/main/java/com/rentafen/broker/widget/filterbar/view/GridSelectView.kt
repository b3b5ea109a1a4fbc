package com.rentafen.broker.widget.filterbar.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.filterbar.model.BaseFilterType

/**
 * A title, a grid of choices that each click checks or unchecks, and a done button.
 */
class GridSelectView<T : BaseFilterType>(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val items = ArrayList<T>()
    private val doneButton = Button(context)
    private val grid = RecyclerView(context)

    var title: String?
        get() = titleView.text?.toString()
        set(value) {
            titleView.text = value
        }

    init {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.brokerWhiteColor))
        val pad = (16 * resources.displayMetrics.density).toInt()
        titleView.setPadding(pad, pad, pad, 0)
        titleView.setTextColor(ContextCompat.getColor(context, R.color.brokerTitleTextColor))
        addView(titleView)
        grid.layoutManager = GridLayoutManager(context, 4)
        grid.adapter = object : RecyclerView.Adapter<MyViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                val text = FilterCheckedTextView(parent.context)
                text.id = R.id.textView
                text.gravity = Gravity.CENTER
                text.setPadding(0, pad / 2, 0, pad / 2)
                return MyViewHolder(text)
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                val item = items[position]
                holder.textView.text = item.showLabel
                holder.textView.isChecked = item.isChecked
                holder.textView.setTextColor(ContextCompat.getColor(holder.textView.context,
                    if (item.isChecked) R.color.filterAccentColor else R.color.brokerNormalTextColor))
                holder.textView.setOnClickListener {
                    item.isChecked = !item.isChecked
                    notifyItemChanged(holder.adapterPosition)
                }
            }

            override fun getItemCount() = items.size
        }
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        doneButton.setText(android.R.string.ok)
        addView(doneButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setList(list: List<T>?) {
        items.clear()
        list?.let { items.addAll(it) }
        grid.adapter?.notifyDataSetChanged()
    }

    fun selectedList(): List<T> = items.filter { it.isChecked }

    fun setOnDoneBtnClickListener(listener: OnClickListener) {
        doneButton.setOnClickListener(listener)
    }
}
