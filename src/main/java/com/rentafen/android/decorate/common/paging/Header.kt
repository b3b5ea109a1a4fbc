/*
 * A closed set of placeholder header rows that DataSourceTransformer puts at index 0 for empty or
 * failed loads.
 */
package com.rentafen.android.decorate.common.paging

sealed interface Header {

    /**
     * 空白数据页
     */
    object EmptyListHeader : Header

    /**
     * 网络错误
     */
    object NetworkErrorHeader : Header

    /**
     * 没网
     */
    object NetworkUnavailableHeader : Header

    object WspChallengeHeader : Header
}
