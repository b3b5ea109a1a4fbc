/*
 * Parses a hex string back into bytes, two characters per byte.
 */
package com.dortefen.house.unify.utils.ktx

fun String.hexToByteArray(): ByteArray {
    // An odd length throws IllegalStateException before any parsing.
    check(length % 2 == 0) { "Must have an even length" }

    return this.chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}
