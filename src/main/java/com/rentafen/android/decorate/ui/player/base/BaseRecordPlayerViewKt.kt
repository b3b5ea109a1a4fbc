/*
 * Formats a nullable millisecond count as mm:ss and drops the sub-second part, so 65999 gives
 * "01:05"; null gives an empty string.
 */
@file:JvmName("BaseRecordPlayerViewKt")

package com.rentafen.android.decorate.ui.player.base

fun Long?.toDuration(): String {
    val duration = (this ?: 0) / 1000
    var newDuration = ""
    if (this == null) {
        newDuration = ""
    } else {
        if (duration >= 60) {
            val tailZoreMinuteStr = if (duration / 60 >= 10) "${duration / 60}" else "0${duration / 60}"
            val tailZoreMinuteSecondsStr = if (duration % 60 >= 10) "${duration % 60}" else "0${duration % 60}"
            newDuration =  "$tailZoreMinuteStr:$tailZoreMinuteSecondsStr"
        } else {
            newDuration =  if (duration >= 10) "00:$duration" else "00:0$duration"
        }
    }

    return newDuration
}
