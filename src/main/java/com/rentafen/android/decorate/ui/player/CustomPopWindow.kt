package com.rentafen.android.decorate.ui.player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A PopupWindow built from a view and a size: the record player's progress bubble.
 */
class CustomPopWindow private constructor(val popupWindow: PopupWindow?) {

    fun dissmiss() {
        popupWindow?.dismiss()
    }

    class PopupWindowBuilder(private val context: Context) {
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var view: View? = null

        fun size(width: Int, height: Int): PopupWindowBuilder {
            this.width = width
            this.height = height
            return this
        }

        fun setView(view: View): PopupWindowBuilder {
            this.view = view
            return this
        }

        fun create(): CustomPopWindow {
            return CustomPopWindow(PopupWindow(view ?: View(context), width, height))
        }
    }
}
