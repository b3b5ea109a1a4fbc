package com.android.gmacs.bean

/**
 * 合并转发消息相关的联网查询请求参数
 */
class BatchForwardQueryParams {
    //合并转发的消息id
    var msgId = -1L
    /**
     * 发送者的uid字符串
     */
    var senderId: String = ""
    /**
     * 发送者的用户来源
     */
    var senderSource: Int = -1
    /**
     * 接收者的uid字符串
     */
    var receiverId: String = ""
    /**
     * 接收者的用户来源
     */
    var receiverSource: Int = -1
}
