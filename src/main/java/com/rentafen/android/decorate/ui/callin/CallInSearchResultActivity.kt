/*
 * Routed search result screen. The base class asks getFragment for its content, and this returns a
 * CallInFragment created with the searched remark and remark name. The fragment is kept so a back
 * press can collapse its filter bar first.
 */
package com.rentafen.android.decorate.ui.callin

import com.alibaba.android.arouter.facade.annotation.Route
import com.rentafen.android.decorate.ui.CustomerSearchResultActivity

@Route(path = "/customer/callin/searchResult")
class CallInSearchResultActivity : CustomerSearchResultActivity() {

    private var mFragment: CallInFragment? = null

    override fun onBackPressed() {
        mFragment?.onBackPressed()
        super.onBackPressed()
    }

    override fun getFragment(remark: String, remarkName: String, orderId: String): CallInFragment {
        val fragment = CallInFragment.newInstance(remark, remarkName)
        mFragment = fragment
        return fragment
    }
}
