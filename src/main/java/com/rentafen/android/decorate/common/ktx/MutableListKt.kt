/*
 * Replaces the element at an existing index, else inserts it there; returns this list.
 */
package com.rentafen.android.decorate.common.ktx

fun <T> MutableList<T>.addOrSet(index: Int, element: T): MutableList<T> {
    if (size <= index) {
        add(index, element)
    } else {
        set(index, element)
    }
    return this
}
