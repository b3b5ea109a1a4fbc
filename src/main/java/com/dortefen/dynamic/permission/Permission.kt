package com.dortefen.dynamic.permission

import android.Manifest

/**
 * A runtime permission group: DynamicPermissionManager requests all of a group's permissions
 * together. from() finds the group of one permission; a permission of no group stands alone.
 */
class Permission private constructor(vararg val permissions: String) {

    companion object {
        @JvmField
        val CALENDAR = Permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        @JvmField
        val CAMERA = Permission(Manifest.permission.CAMERA)

        @JvmField
        val CONTACTS = Permission(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS
        )

        @JvmField
        val LOCATION = Permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        @JvmField
        val MICAROPHONE = Permission(Manifest.permission.RECORD_AUDIO)

        @JvmField
        val PHONE = Permission(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        )

        @JvmField
        val SENSORS = Permission(Manifest.permission.BODY_SENSORS)

        @JvmField
        val SMS = Permission(
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS
        )

        @JvmField
        val STORAGE = Permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        @JvmStatic
        fun from(permission: String): Permission =
            listOf(CALENDAR, CAMERA, CONTACTS, LOCATION, MICAROPHONE, PHONE, SENSORS, SMS, STORAGE)
                .firstOrNull { permission in it.permissions } ?: Permission(permission)
    }
}
