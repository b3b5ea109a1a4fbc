/*
 * Serializable shop entry whose id and name default to empty strings.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class Shop(
        val id: String = "",
        val name: String = "",
) : Serializable
