/*
 * Route path constants grouped by module.
 */
package com.rentafen.android.decorate.common

object Paths {

    object Chat {
        /**
         * Each route in the group is built from this private prefix.
         */
        private const val path = "/chat"
        const val EDIT_QUICK_REPLY = "$path/editQuickReply"
    }

    object Customers {
        private const val path = "/customer"
        const val SEARCH_RESULT = "$path/searchResult"
        const val SEARCH = "$path/search"
        const val EDIT_REMARK = "$path/editRemark"
        /**
         * Several search-result routes share the prefix and differ only by sub-path.
         */
        const val ORDERS_SEARCH_RESULT = "$path/orders/searchResult"
        const val CALLIN_SEARCH_RESULT = "$path/callin/searchResult"
        const val CUSTOMER_MANAGEMENT_SEARCH_RESULT = "$path/customerManagement/searchResult"
    }
}
