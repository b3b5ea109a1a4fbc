package com.rentafen.android.decorate.common.http.response

/**
 * One page of a list reply: the total number of items and the items of this page.
 */
open class Page<T> {
    var count: Int = 0
    var list: List<T> = emptyList()
}
