package com.rentafen.android.decorate.ui.customers

/**
 * These constants are private to this file, so REQUEST_EDIT can match the one in
 * CustomerInfoActivity.
 */
private const val ARG_REMARK = "remark"
private const val ARG_REMARK_NAME = "remarkName"
private const val REQUEST_EDIT = 1
