/*
 * Sealed row types for an appointment user's order list: Header and Footer wrap the user, and
 * Content pairs one Order with that same user.
 */
package com.rentafen.android.decorate.ui.order

import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.http.response.Order

sealed class Item {
    data class Header(val data: AppointmentUser) : Item() {
        // Status 2 shows the total order count, otherwise the count of new orders
        fun orderCountStr(): String {
            return if (data.userStatus == 2) {
                "共${data.orderNum}个订单"
            } else {
                "${data.orderNum}个新订单"
            }
        }
    }

    /**
     * A when over Item covers all three cases without an else branch.
     */
    data class Content(val order: Order, val data: AppointmentUser) : Item()

    data class Footer(val data: AppointmentUser) : Item()
}
