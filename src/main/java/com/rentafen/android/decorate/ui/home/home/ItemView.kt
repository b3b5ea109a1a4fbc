/*
 * A vertical, centred block that shows a description and a value from the item_show_info_block
 * layout. Both texts come from XML attributes at construction and can be changed later through the
 * setters. An empty description hides the whole block.
 */
package com.rentafen.android.decorate.ui.home.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.databinding.ItemShowInfoBlockBinding

class ItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ItemShowInfoBlockBinding

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemView)
        // Indices 0 and 1 follow the attribute order declared in the ItemView styleable. The array
        // is recycled right after both reads because it must not be used once released.
        val itemDesc = array.getString(0)
        val itemValue = array.getString(1)
        array.recycle()

        // Passing this with attachToRoot true makes the layout's views children of this
        // LinearLayout. This must run before either setter, because binding is lateinit and
        // reading it earlier would throw.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_show_info_block,
            this,
            true
        )

        setBackgroundColor(resources.getColor(R.color.colorPrimary))
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setItemValue(itemValue)
        setItemDesc(itemDesc)
    }

    fun setItemDesc(itemDesc: String?) {
        binding.primaryView.text = itemDesc
        // This hides the entire view, not just the text. For example, a block declared in XML
        // without a description starts as GONE until setItemDesc receives non-empty text.
        visibility = if (TextUtils.isEmpty(itemDesc)) View.GONE else View.VISIBLE
    }

    fun setItemValue(itemValue: String?) {
        binding.secondaryView.text = itemValue
    }
}
