package com.rentafen.android.decorate.ui.order

/**
 * Keys for the fragment's argument bundle.
 */
private const val ARG_USER_STATUS = "userStatus"
private const val ARG_SEARCH_RESULT = "searchResult"
private const val ARG_SEARCH_REMARK = "remark"
private const val ARG_SEARCH_REMARK_NAME = "remarkName"
private const val ARG_SEARCH_ORDER_ID = "orderId"
private const val REQUEST_EDIT = 1
