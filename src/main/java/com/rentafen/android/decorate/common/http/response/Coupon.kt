/*
 * Serializable description of one coupon.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * Every field defaults to an empty string, so any of them may be left out when constructing.
 */
data class Coupon(
    val id: String = "",
    val type: String = "",
    val typeValue: String = "",
    val typeName: String = "",
    val name: String = "",
    val discount: String = "",
    val shopName: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val url: String = ""
) : Serializable
