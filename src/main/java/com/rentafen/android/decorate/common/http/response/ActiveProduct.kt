/*
 * Holds one product's display fields as plain strings, and is Serializable so instances can go
 * through Java serialization.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * Every field defaults to an empty string, so Kotlin also generates a no-argument JVM constructor;
 * prices and dates stay unparsed text.
 */
data class ActiveProduct(
    val id: String = "",
    val name: String = "",
    val shopPrice: String = "",
    val promotionPrice: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val banner: String = "",
    val url: String = "",
    val shopName: String = "",
    val priceType: String = "",
) : Serializable
