package com.rentafen.android.decorate.ui.callin

private const val ARG_REMARK = "remark"
private const val ARG_REMARK_NAME = "remarkName"

/**
 * Distinct request codes tell the two activity results apart.
 */
private const val REQUEST_EDIT_REMARK = 1
private const val REQUEST_VIEW_DETAIL = 2
