/*
 * Holds one RecyclerView row and looks up its R.id.textView child once, when the holder is built.
 */
package com.rentafen.broker.widget.filterbar.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.R

class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){

    val textView: FilterCheckedTextView = view.findViewById(R.id.textView)
}
