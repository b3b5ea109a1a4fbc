/*
 * Formats a nullable millisecond count as mm:ss text, returning an empty string for null.
 */
package com.rentafen.android.decorate.ui.player

fun Long?.toDuration(): String {
    val duration = (this ?: 0L) / 1000
    return when {
        this == null -> {
            ""
        }
        duration >= 60 -> { //至少一分钟
            // Minutes are not wrapped into hours: 3725000 ms is 3725 s, which gives 62:05.
            val distance = duration / 60//分
            (if (distance >= 10) "$distance" else "0$distance")+ ":" + (if (duration % 60 >= 10) duration % 60 else "0${duration % 60}")
        }
        else -> { //不足一分钟
            "00:"+if (duration >= 10) duration else "0$duration"
        }
    }
}
