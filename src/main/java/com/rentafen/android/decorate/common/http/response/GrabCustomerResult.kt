package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

/**
 * Flags are plain Ints: acked runs 1 to 3, ackedCompany 0 or 1.
 */
data class GrabCustomerResult(
    /** 需求id **/
    var id: Long,
    /** 结果的信用值变化 **/
    var ackRes: Int,
    /** 当前处于的层级 1:ACK1天1次;2:ACK2 3天1次;3:ACK3 (暂)无限制 **/
    var acked: Int,
    /** 是否已抢本公司的单 1: 抢过;0:没有抢过 **/
    var ackedCompany: Int) : Serializable
