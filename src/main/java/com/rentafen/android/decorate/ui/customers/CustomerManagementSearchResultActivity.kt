/*
 * Search result screen at the route CustomerManagementActivity passes as nextPage; it shows a
 * customer list fragment filtered by remark and remarkName, and ignores orderId.
 */
package com.rentafen.android.decorate.ui.customers

import com.alibaba.android.arouter.facade.annotation.Route
import com.rentafen.android.decorate.ui.CustomerSearchResultActivity

@Route(path = "/customer/customerManagement/searchResult")
class CustomerManagementSearchResultActivity : CustomerSearchResultActivity() {

    override fun getFragment(
        remark: String,
        remarkName: String,
        orderId: String
    ): CustomerManagementListFragment {
        return CustomerManagementListFragment.newInstance(remark, remarkName)
    }
}
