/*
 * Routed search-result screen that gives its base activity an OrdersFragment for userStatus 2 in
 * search-result mode, built from the remark, remark name and order id.
 */
package com.rentafen.android.decorate.ui.order

import com.alibaba.android.arouter.facade.annotation.Route
import com.rentafen.android.decorate.ui.CustomerSearchResultActivity

@Route(path = "/customer/orders/searchResult")
class OrdersSearchResultActivity: CustomerSearchResultActivity() {
    override fun getFragment(remark: String, remarkName: String, orderId: String) =
            OrdersFragment.newInstance(2, true,
                    remark, remarkName, orderId)
}
