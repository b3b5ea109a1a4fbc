package com.rentafen.android.decorate.ui.order

/**
 * Private to this file, so it only has to differ from request codes used here.
 */
private const val REQUEST_EDIT = 1
