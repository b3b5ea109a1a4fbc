/*
 * Serializable value that describes an order type. Its companion returns the predefined instance
 * from orderTypes for ids 1 to 11. Any other id gets a new fallback instance with an empty name,
 * the distributing icon and descBelowAvatar set.
 */
package com.rentafen.android.decorate.ui.order

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import com.rentafen.android.decorate.R
import java.io.Serializable

data class OrderType(
        val id: Int,
        val name: String,
        @DrawableRes val icon: Int,
        val descBelowAvatar: Boolean = false

) : Serializable {
    companion object {

        @JvmStatic
        fun forId(@IntRange(from = 1, to = 11) id: Int): OrderType {
            // For example, forId(12) builds OrderType(12, "", distributing icon, true) anew on
            // each call; it is equal to other such results only through data-class equality.
            if (id in 1..11) {
                return orderTypes[id - 1]
            }
            return OrderType(id, "", R.drawable.zx_client_orderlist_icon_distributing, true)
        }

        /**
         * Returns the icon from forId, so out-of-range ids get the distributing icon.
         */
        @JvmStatic
        @DrawableRes
        fun iconForId(@IntRange(from = 1, to = 11) id: Int) =
                forId(id).icon
    }
}
