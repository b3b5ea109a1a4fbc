/*
 * Recycler adapter for a row of wheel tabs, each showing a title and the chosen value. Every tab
 * gets an equal share of the screen width. A click, by touch or through performClick, reports the
 * tab to onItemClickListener, then marks it as the only selected one and rebinds the rows.
 */
package com.rentafen.broker.widget.tabwheel

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.tabwheel.model.WheelTabData

class TabAdapter(private val context: Context, private val data: List<WheelTabData>) : RecyclerView.Adapter<TabAdapter.VH>(){
    /**
     * This is an integer share of the screen width, and an empty list makes it divide by zero when
     * the adapter is built.
     */
    var width = context.resources.displayMetrics.widthPixels / data.size

    override fun getItemCount(): Int {
        return data.size
    }

    var onItemClickListener: ((Int,WheelTabData)->Unit)?=null
    fun performClick(pos:Int){
        // The listener runs before the flags change, so it still sees the previous selection.
        onItemClickListener?.invoke(pos, data[pos])
        for ((i, item) in data.withIndex()) {
            item.isSelected = i == pos
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.layoutParams.width = width
        holder.tabTitleTv?.text = data[position].tabTitle
        // A tab with no value shows a gray prompt whether or not it is selected; only tabs with a
        // value use the selected orange or the plain dark colour.
        if (TextUtils.isEmpty(data[position].tabValue)) {
            holder.tabValueTv?.text = "请选择"
            holder.tabValueTv?.setTextColor(ContextCompat.getColor(context, R.color.brokerLightGrayColor))
        } else {
            holder.tabValueTv?.text = data[position].tabValue
            if (data[position].isSelected) {
                holder.tabValueTv?.setTextColor(ContextCompat.getColor(context, R.color.brokerOrangeColor))
            } else {
                holder.tabValueTv?.setTextColor(ContextCompat.getColor(context, R.color.brokerDarkBlackColor))
            }
        }
        holder.itemView.setOnClickListener {
            performClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_wheel_tab_layout,parent,false)
        return VH(view)
    }
    class VH(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * Either lookup may yield null, and the ?. calls in onBindViewHolder then skip that text.
         */
        var tabTitleTv: TextView? = itemView.findViewById(R.id.tab_title)
        var tabValueTv: TextView? = itemView.findViewById(R.id.tab_value)
    }
}
