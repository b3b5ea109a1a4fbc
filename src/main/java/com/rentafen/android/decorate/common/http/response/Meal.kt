/*
 * Serializable data class of ten String fields, each declared non-null with an empty-string
 * default, so a Meal can be built with no arguments at all.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class Meal(val id: String = "",
                val price: String = "",
                val referencePrice: String = "",
                val title: String = "",
                val shopName: String = "",
                val banner: String = "",
                val parentType: String = "",
                val subType: String = "",
                val url: String = "",
                val priceType: String = ""
) : Serializable
