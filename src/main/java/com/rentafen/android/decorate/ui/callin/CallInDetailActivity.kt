package com.rentafen.android.decorate.ui.callin

/**
 * Intent extra key carrying the call id.
 */
private const val KEY_CALL_ID = "CALL_ID"

private const val REQUEST_EDIT_REMARK = 1
