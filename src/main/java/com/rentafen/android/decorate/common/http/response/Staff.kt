/*
 * Serializable staff entry; id and bizUserInfo default to empty strings when not given.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class Staff(
        val id: String = "",
        val bizUserInfo: String = "",
) : Serializable
