/*
 * Holds one customer record for the management list and turns its numeric codes into display
 * labels. The three computed properties read estimateType, space and stage on every access and
 * cache nothing, so reassigning one of those fields changes the label returned next time.
 * Implementing Serializable lets an instance be written to an object stream as a whole.
 */
package com.rentafen.android.decorate.common.source.remote

import java.io.Serializable

/**
 * Parameters without defaults must be passed by the caller; manageId and duplicateFlag are
 * nullable but have no default, so each constructor call must supply them, even as null.
 */
data class CustomerManagementItem(
    var id: Long,
    var userId: String,
    var source: Int,
    var headImg: String,
    var userName: String,
    var remarkName: String,
    var consultTime: String,
    var cityName: String,
    var districtName: String,
    var areaNum: String,
    var structure: String,
    var style: String,
    var contactStatus: Int,
    var createTime: String,
    var remark: String,
    var stage: Int ,
    var estimateType: Int,
    var space: Int,
    var biz: String,
    var userType: Int,
    var chatId: String,
    var userStatus: Int,
    var bizId: Long,
    var imStatus: Int,
    var maskPhoneInfo: String,
    var bizUserInfo: String,
    var userIntentName: String = "",
    var userSubIntentName: String = "",
    var decorationInfo: String = "",
    var manageId: String?,
    val callbackNum7: String? = "",
    val callbackNum180: String? = "",
    val appUserId: String? = "",
    val shopUserId: String? = "",
    val duplicateFlag: String?
) : Serializable {

    /**
     * @Description: 单项的装修方式：1全包 3局装 4软装，其余半包
     */
    val estimateTypeStr: String
        get() {
            // An estimateType of 2, or an unset 0, falls through to the else branch.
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


    val spaceStr: String
        get() {
            // Only codes 6 and 23 have labels; any other space value, including 0, yields the
            // placeholder.
            return when (space) {
                6 -> {
                    "厨房"
                }
                23 -> {
                    "卫生间"
                }
                else -> {
                    "暂无"
                }
            }
        }


    val stageStr: String
        get(){
            // Codes 4 through 8 rise with the wait before taking the house; a stage of 3 or 9 gets
            // the same placeholder as spaceStr.
            return when(stage){
               4->"已拿房"
               5->"1个月内拿房"
               6->"3个月内拿房"
               7->"6个月内拿房"
               8->"超过6个月拿房"
               else->"暂无"
           }
       }
}
