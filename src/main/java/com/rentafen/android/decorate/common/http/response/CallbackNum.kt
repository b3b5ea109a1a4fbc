/*
 * Builds one label from the 7-day and 180-day callback counts, dropping any count that is null.
 */
package com.rentafen.android.decorate.common.http.response

object CallbackNum {
    /**
     * If both counts are null the result is an empty string; if both are present they are joined
     * with "、".
     */
    fun toString(callbackNum7: String?, callbackNum180: String?): String {
        return listOf(
            callbackNum7?.let { "近7天: $it" },
            callbackNum180?.let { "近180天: $it" }
        ).filterNotNull().joinToString("、")
    }
}
