package com.dortefen.dynamic.permission.data

/**
 * One entry of the top tip dialog: why a permission is asked for.
 */
data class PermissionTip(val title: String, val message: String)
