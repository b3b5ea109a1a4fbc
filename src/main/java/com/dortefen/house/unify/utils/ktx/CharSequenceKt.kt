/*
 * Null-tolerant length: null and empty both count as zero.
 */
package com.dortefen.house.unify.utils.ktx

fun CharSequence?.length(): Int {
    return if (this == null || isEmpty()) 0 else length
}
