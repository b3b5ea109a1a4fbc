/*
 * Formats a byte array as lowercase hex, two digits per byte.
 */
package com.dortefen.house.unify.utils.ktx

/**
 * 转换为16进制的字符串，以字符分割
 */
fun ByteArray.toHexString(separator: CharSequence = ""): String {
    // Masking with 0xff turns byte -1 into 255, giving "ff"; padStart turns 10 into "0a".
    return joinToString(separator = separator) {
        (it.toInt() and 0xff).toString(16).padStart(2, '0')
    }
}
