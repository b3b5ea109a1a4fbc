/*
 * Data-binding adapters that bind an ExpandableTextView's text and make its expanded state two-way
 * bindable. Binding writes "expand" through setExpand as the inverse of the collapsed flag. Each
 * expand-state change calls the user listener and then the inverse listener, so binding reads
 * isExpanded back.
 */
package com.rentafen.android.decorate.common.bindingadapter

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.rentafen.android.decorate.common.widget.ExpandableTextView

@BindingAdapter(value = ["text"])
@JvmName("setText")
fun ExpandableTextView.setText(text: String?) {
    setText(text)
}

@BindingAdapter(value = ["expand"])
@JvmName("setExpand")
fun ExpandableTextView.setExpand(expand: Boolean?) {
    // A null expand counts as false and collapses the view.
    setCollapsed(!(expand ?: false))
}

@InverseBindingAdapter(attribute = "expand", event = "expandAttrChanged")
fun ExpandableTextView.isExpanded(): Boolean {
    return !isCollapsed()
}

@BindingAdapter(value = ["onExpandChanged", "expandAttrChanged"], requireAll = false)
fun ExpandableTextView.addOnExpandStateChangeListener(
    expandStateListener: ExpandableTextView.ExpandStateListener?,
    inverseListener: InverseBindingListener?
) {
    setOnExpandStateChangeListener { expandTextView, isExpanded ->
        expandStateListener?.onExpandStateChanged(expandTextView, isExpanded)
        inverseListener?.onChange()
    }
}
