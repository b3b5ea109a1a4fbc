/*
 * Immutable record of one order; status and type arrive as integer ids, and only labelName may be
 * null.
 */
package com.rentafen.android.decorate.common.http.response

data class Order(
    val orderTypeName: String,
    val orderTime: String,
    val orderDesc: String,
    val orderRemark: String,
    val expireTime: String,
    val shopName: String,
    val orderId: String,
    val orderStatus: Int,
    val orderTypeId: Int,
    val cityName: String,
    val labelName: String?,
)
