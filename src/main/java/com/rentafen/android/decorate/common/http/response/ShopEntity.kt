package com.rentafen.android.decorate.common.http.response

/**
 * A shop of the broker's account, as the shop list reply holds it.
 */
class ShopEntity {
    var id: Long = 0
    var name: String? = null
}
