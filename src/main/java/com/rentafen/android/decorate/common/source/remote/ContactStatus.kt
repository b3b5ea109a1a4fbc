/*
 * Maps integer contact-status codes 1 to 15 to display text: a full label for each code, and a
 * coarser three-way grouping of the same codes. Both lookups are pure functions over the constants
 * below and share no state.
 */
package com.rentafen.android.decorate.common.source.remote

object ContactStatus {

    const val USER_INTENTION_1 = 1  //待回访

    const val USER_INTENTION_2 = 2  //晚点联系

    const val USER_INTENTION_3 = 3  //有意向（历史）

    const val USER_INTENTION_4 = 4  //已签单

    const val USER_INTENTION_5 = 5  //已留电

    const val USER_INTENTION_6 = 6  //随便看看

    const val USER_INTENTION_7 = 7  //未接

    const val USER_INTENTION_8 = 8  //未留电

    const val USER_INTENTION_9 = 9  //期房

    const val USER_INTENTION_10 = 10  //三次无法接通

    const val USER_INTENTION_11 = 11 //没买房/已装好

    const val USER_INTENTION_12 = 12 //空/停/关

    const val USER_INTENTION_13 = 13 //预算低

    const val USER_INTENTION_14 = 14 //超区

    const val USER_INTENTION_15 = 15 //局/软/工装

    /**
     * Returns the full label for a code. Any value outside 1..15, including 0, yields an empty
     * string, so callers must handle blank text. For example, 10 gives 三次无法接通.
     */
    fun getContactStatusStr(status: Int): String {
        return when (status) {
            USER_INTENTION_1 -> "待回访"
            USER_INTENTION_2 -> "晚点联系"
            USER_INTENTION_3 -> "有意向(历史)"
            USER_INTENTION_4 -> "已签单"
            USER_INTENTION_5 -> "已留电"
            USER_INTENTION_6 -> "随便看看"
            USER_INTENTION_7 -> "未接"
            USER_INTENTION_8 -> "未留电"
            USER_INTENTION_9 -> "期房"
            USER_INTENTION_10 -> "三次无法接通"
            USER_INTENTION_11 -> "没买房/已装好"
            USER_INTENTION_12 -> "空/停/关"
            USER_INTENTION_13 -> "预算低"
            USER_INTENTION_14 -> "超区"
            USER_INTENTION_15 -> "局/软/工装"
            else -> ""
        }
    }

    /**
     * Collapses the fifteen codes into three groups: only 1 maps to 未对接; 2, 3, 7, 8 and 9 map to
     * 跟进中; the rest of 1..15 map to 跟进完成. Unknown codes give an empty string.
     */
    fun getShortContactStatusStr(status: Int): String {
        return when (status) {
            USER_INTENTION_1 -> "未对接"
            USER_INTENTION_2 -> "跟进中"
            USER_INTENTION_3 -> "跟进中"
            USER_INTENTION_4 -> "跟进完成"
            USER_INTENTION_5 -> "跟进完成"
            USER_INTENTION_6 -> "跟进完成"
            USER_INTENTION_7 -> "跟进中"
            USER_INTENTION_8 -> "跟进中"
            USER_INTENTION_9 -> "跟进中"
            USER_INTENTION_10 -> "跟进完成"
            USER_INTENTION_11 -> "跟进完成"
            USER_INTENTION_12 -> "跟进完成"
            USER_INTENTION_13 -> "跟进完成"
            USER_INTENTION_14 -> "跟进完成"
            USER_INTENTION_15 -> "跟进完成"
            else -> ""
        }
    }

}
