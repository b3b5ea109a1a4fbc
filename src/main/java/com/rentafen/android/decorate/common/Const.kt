/*
 * Global constants: package name, third-party app ids, URLs of agreement and policy pages, and the
 * id and visible name of the IM notification channel.
 */
package com.rentafen.android.decorate.common

object Const {
    const val PACKAGE = "com.rentafen.android.decorate"
    const val WCHAT_APP_ID = "YOUR_APP_ID"
    const val PASSPORT_APP_ID = "YOUR_APP_ID"
    const val PRIVACY_POLICY_URL = "https://www.decor-portal.example/richcontent/agreement?id=67"

    const val PRIVACY_POLICY_SUMMARY_URL =
        "https://www.decor-portal.example/richcontent/agreement?id=147"

    //权限列表
    const val PERMISSION_LIST_URL = "https://www.decor-portal.example/richcontent/agreement?id=69"

    const val USER_SERVICE_AGREEMENT_URL =
        "https://www.decor-portal.example/richcontent/agreement?id=126"

    //个人信息收集清单
    const val COLLECT_USER_INFO_LIST_URL =
        "https://www.decor-portal.example/richcontent/agreement?id=101"

    //第三方sdk列表
    const val SDK_LIST_URL = "https://www.decor-portal.example/richcontent/agreement?id=68"

    /**
     * The query carries extra flags besides the agreement id, unlike the other agreement URLs.
     */
    const val DELETE_ACCOUNT_URL =
        "https://m.decor-portal.example/feuser/richcontent/agreement?id=118&is_no_header=1&is_no_title=1"

    //个人信息授权使用
    const val EXPORT_USER_INFO_URL =
        "https://h5.decor-portal.example/broker/policy/zx-message-down"

    /**
     * Android keys notification channels by this id, so changing it creates a separate channel.
     */
    const val IM_NOTIFICATION_CHANNEL_ID = "im-notification"
    const val IM_NOTIFICATION_CHANNEL_NAME = "微聊消息"
}
