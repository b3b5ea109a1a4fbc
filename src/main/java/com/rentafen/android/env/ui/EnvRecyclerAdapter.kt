/*
 * Renders environment entries as rows showing a display name and a value. updateData replaces the
 * contents with a copy sorted by key and refreshes the list. On each bind, the key is looked up
 * through EnvNames, falling back to the raw key. Rows without a display name are hidden unless
 * showAll is set. Hidden rows still count in getItemCount but collapse to zero size.
 */
package com.rentafen.android.env.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.android.env.R
import framework.core.app.data.config.EnvNames
import java.util.Comparator

class EnvRecyclerAdapter() : RecyclerView.Adapter<EnvRecyclerAdapter.ViewHolder>() {

    // When false, only entries that have a display name are shown
    var showAll: Boolean = false

    /**
     * Kept sorted by key and replaced wholesale by updateData.
     */
    private val items = mutableListOf<Pair<String, Any>>()

    fun updateData(data: List<Pair<String, Any>>) {
        this.items.clear()
        this.items.addAll(data.sortedWith(PairFirstComparator()))
        this.notifyDataSetChanged()
    }

    /**
     * Casts both arguments to Pair and compares their first elements, so ("b",1) and ("a",2) end
     * up ordered a, b. A non-Pair element throws ClassCastException.
     */
    class PairFirstComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Pair<String, *>).first, (o2 as Pair<String, *>).first)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val valueView: TextView = itemView.findViewById(R.id.value)


        /**
         * Both params objects are created once per holder and reused on every bind.
         */
        private val visibleParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        private val hiddenParams = RecyclerView.LayoutParams(0, 0)

        // Hidden rows also get zero-size layout params so they take no space in the list
        fun setItemVisible(show: Boolean) {
            val (newVisibility, newParams) = if (show) {
                View.VISIBLE to visibleParams
            } else {
                View.GONE to hiddenParams
            }
            itemView.run {
                visibility = newVisibility
                layoutParams = newParams
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val key = items[position].first
        val mapping = EnvNames.displayName(holder.nameView.context, key)
        // An empty display name counts as unmapped, so a key "x" with display name "" shows "x".
        holder.nameView.text = mapping.takeIf { it.isNotEmpty() } ?: key
        holder.valueView.text = items[position].second.toString()
        // With showAll false and an empty mapping, the row becomes GONE with 0x0 params.
        holder.setItemVisible(showAll || mapping.isNotEmpty())
        // The title view is hidden on every bind.
        holder.titleView.visibility = View.GONE

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.env_item, parent, false))
    }
}
