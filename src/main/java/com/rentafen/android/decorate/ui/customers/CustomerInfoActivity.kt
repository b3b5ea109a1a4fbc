package com.rentafen.android.decorate.ui.customers

/**
 * Uses the same value as REQUEST_EDIT in CustomerManagementListFragment, but each constant is
 * private to its own file.
 */
private const val REQUEST_EDIT = 1
