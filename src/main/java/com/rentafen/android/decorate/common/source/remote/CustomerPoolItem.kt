/*
 * Holds one customer-pool record and can be passed around as Serializable. The helper methods turn
 * integer codes (estimateType, acked with quota, space, stage) into Chinese display text, and any
 * unlisted code falls to a default. getQuotaPrefix and getQuotaSuffix both read acked and quota,
 * and both change their spacing when quota is 0. equals and hashCode cover the same 20 fields, so
 * two items match only when every field matches.
 */
package com.rentafen.android.decorate.common.source.remote

import java.io.Serializable

data class CustomerPoolItem(
    var id: Long,
    var userId: String,
    var headImg: String,
    var source: Int,
    var userName: String,
    var remarkName: String,
    var remark: String,
    var consultTime: String,
    var cityName: String,
    var districtName: String,
    var areaNum: String,
    var structure: String,
    var style: String,
    var quota: Int,
    var acked: Int,
    var ackedCompany: Int,
    var stage: Int,
    var estimateType: Int,
    var space: Int,
    var manageId: String?
): Serializable {
    /**
     * Only codes 1, 3 and 4 have their own labels; any other value, including 0 or 2, gets the
     * else label.
     */
    fun getEstimateTypeStr(): String {
        return when (estimateType) {
            1 -> {
                "全包"
            }
            3 -> {
                "局装"
            }
            4 -> {
                "软装"
            }
            else -> {
                "半包"
            }
        }
    }

    /**
     * Chooses leading text by acked; codes other than 1, 2 and 3 give an empty string.
     */
    fun getQuotaPrefix(): String {
        return when (acked) {
            1 -> {
                "已有 "
            }
            // Code 2 has no case in getQuotaSuffix, so its suffix is empty.
            2-> {
                "已被同事抢到"
            }
            3 -> {
                // The trailing space is dropped only when quota is 0; quota 2, for example, gets
                // the spaced prefix.
                if (quota == 0) "还剩" else "还剩 "
            }
            else-> ""
        }
    }
    fun getQuotaSuffix(): String {
        return when (acked) {
            1 -> {
                " 家公司与他沟通"
            }
            3 -> {
                // This follows the prefix rule: the leading space is dropped only for quota 0.
                if (quota == 0) "次被抢光" else " 次被抢光"
            }
            else-> ""
        }
    }

    /**
     * Only 6 and 23 have labels; every other code shows the same placeholder that getStageStr uses
     * as its default.
     */
    fun getSpaceStr(): String {
        return when (space) {
            6 -> {
                "厨房"
            }
            23-> {
                "卫生间"
            }
            else-> "暂无"
        }
    }

    /**
     * Codes 4 through 8 each map to a move-in timing label; anything else, including 0, gets the
     * placeholder.
     */
    fun getStageStr(): String {
        return when (stage) {
            4 -> {
                "已拿房"
            }
            5 -> {
                "1个月内拿房"
            }
            6 -> {
                "3个月内拿房"
            }
            7 -> {
                "6个月内拿房"
            }
            8 -> {
                "超过6个月拿房"
            }
            else-> "暂无"
        }
    }

    /**
     * Checks all 20 constructor fields in declaration order and returns at the first difference;
     * two null manageId values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is CustomerPoolItem) return false
        if (id != other.id) return false
        if (userId != other.userId) return false
        if (headImg != other.headImg) return false
        if (source != other.source) return false
        if (userName != other.userName) return false
        if (remarkName != other.remarkName) return false
        if (remark != other.remark) return false
        if (consultTime != other.consultTime) return false
        if (cityName != other.cityName) return false
        if (districtName != other.districtName) return false
        if (areaNum != other.areaNum) return false
        if (structure != other.structure) return false
        if (style != other.style) return false
        if (quota != other.quota) return false
        if (acked != other.acked) return false
        if (ackedCompany != other.ackedCompany) return false
        if (stage != other.stage) return false
        if (estimateType != other.estimateType) return false
        if (space != other.space) return false
        if (manageId != other.manageId) return false
        return true
    }

    /**
     * Combines every field that equals checks, using multiplier 31; a null manageId adds 0. All
     * fields are var, so changing one after the item is stored in a hash set or used as a map key
     * changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + headImg.hashCode()
        result = 31 * result + source
        result = 31 * result + userName.hashCode()
        result = 31 * result + remarkName.hashCode()
        result = 31 * result + remark.hashCode()
        result = 31 * result + consultTime.hashCode()
        result = 31 * result + cityName.hashCode()
        result = 31 * result + districtName.hashCode()
        result = 31 * result + areaNum.hashCode()
        result = 31 * result + structure.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + quota
        result = 31 * result + acked
        result = 31 * result + ackedCompany
        result = 31 * result + stage
        result = 31 * result + estimateType
        result = 31 * result + space
        result = 31 * result + (manageId?.hashCode() ?: 0)
        return result
    }
}
