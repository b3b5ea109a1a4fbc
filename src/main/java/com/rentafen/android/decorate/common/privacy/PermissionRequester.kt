/*
 * Maps an Android runtime permission to a Purpose, a title plus an explanation shown to the user
 * before the request. The mapping is a default interface method, so implementers may override it
 * per permission, and DEFAULT uses it unchanged.
 */
package com.rentafen.android.decorate.common.privacy

import android.Manifest

interface PermissionRequester {
    /**
     * Permissions in the same group share one Purpose, so READ_CALENDAR and WRITE_CALENDAR yield
     * the same text; any permission not listed returns null, leaving the caller with no
     * explanation to show.
     */
    fun getPurpose(permission: String, requestCode: Int): Purpose? {
        return when (permission) {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                Purpose("日历使用说明", "为了保证功能正常使用，请您允许示例应用访问您的设备信息")
            }
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ADD_VOICEMAIL -> {
                Purpose("拨打权限使用说明", "为了能正常拨打电话，请您允许示例应用使用拨打电话权限")
            }
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
                Purpose("定位权限使用说明", "为将您当前位置发送给对方，请您允许示例应用获取您的位置信息")
            }
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                Purpose("存储权限使用说明", "为了能正常使用微聊发送图片或视频、上传头像、保存二维码到相册功能，请您允许示例应用使用您的存储权限")
            }
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS -> {
                Purpose("通讯录权限使用说明", "为了方便从本地通讯录快速导入客户，请您允许示例应用访问您的通讯录")
            }
            Manifest.permission.CAMERA -> {
                Purpose("相机权限使用说明", "为了上传照片或视频，请您允许示例应用访问相机")
            }
            Manifest.permission.RECORD_AUDIO -> {
                Purpose("录音权限使用说明", "为实现发送语音或语音通话，请您允许示例应用使用您的录音权限")
            }
            else -> null
        }
    }

    /**
     * Stateless implementation for callers that have no requester of their own.
     */
    object DEFAULT : PermissionRequester
}
