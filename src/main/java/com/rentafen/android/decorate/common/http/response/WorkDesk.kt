/*
 * Holds a work desk response as a tree of read-only, nullable values; every nested type also
 * implements Serializable, so Java serialization can write the whole graph.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * The three Sheet fields share one shape, so customerPool, phone400 and order are read the same
 * way.
 */
data class WorkDesk(
        val notice: String?,
        val bannerList: List<Banner>?,
        val customerPool: Sheet?,
        val phone400: Sheet?,
        val order: Sheet?,
        val entrance: List<String>?,
        val customerPoolStatus: CustomerPoolStatus?
): Serializable {

    data class Banner (
            val id: String?,
            val categoryId: String?,
            val name: String?,
            val imageUrl: String?,
            val link: String?,
            val updateId: String?,
            val updateTime: String?,
            val createTime: String?
    ): Serializable

    /**
     * total and quota are strings rather than numbers, so any arithmetic needs parsing and a null
     * check first.
     */
    data class Sheet (
            val total: String?,
            val quota: String?,
            val module: List<Module>?
    ): Serializable

    data class Module (
            val moduleId: String?,
            val value: String?,
            val incrementValue: String?,
            val rate: String?,
            val title: String?,
            val subTitle: String?,
            val changeTitle: String?,
            val increment: String?
    ): Serializable

    data class CustomerPoolStatus (
            val open: String?,
            val bannerUrl: String?,
            val ruleUrl: String?
    ): Serializable
}
