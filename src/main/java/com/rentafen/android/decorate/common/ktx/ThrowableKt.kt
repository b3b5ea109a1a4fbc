/*
 * Uses an ApiException's own non-empty message; any other error gets the given fallback.
 */
package com.rentafen.android.decorate.common.ktx

import com.rentafen.android.decorate.common.http.exception.ApiException

fun Throwable.getMsg(message: String): String = if (this is ApiException) {
    this.message?.takeIf { it.isNotEmpty() } ?: message
} else {
    message
}
