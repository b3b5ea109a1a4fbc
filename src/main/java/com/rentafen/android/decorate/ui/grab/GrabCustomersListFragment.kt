package com.rentafen.android.decorate.ui.grab

/**
 * Log tag for code in this file.
 */
private const val TAG = "GrabCustomersListFragment"
