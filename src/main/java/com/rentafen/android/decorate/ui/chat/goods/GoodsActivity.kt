/*
 * One screen serves two product lists. The source's productType decides the title and which
 * tracking events fire. Selecting an ActiveProduct and returning it to the caller follow the same
 * path as in the other marketing lists.
 */
package com.rentafen.android.decorate.ui.chat.goods

import android.content.Intent

import androidx.lifecycle.ViewModelProviders

import app.util.Tracker

import com.rentafen.android.decorate.common.http.response.ActiveProduct
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListActivity

class GoodsActivity : MarketingActivitiesListActivity<ActiveProduct, GoodsViewModel>() {

    override fun getPageTitle(): String {
        // Type 1 gets the first title; any other value, not only 2, gets the second.
        return if (mViewModel.source.productType == 1) "商品" else "套餐"
    }

    override fun onFilterClick() {
        super.onFilterClick()
        if (mViewModel.source.productType == 1) {
            Tracker.trackEvent(84);
        } else {
            Tracker.trackEvent(87);
        }
    }

    override fun onItemClick(item: Any?) {
        if (item is ActiveProduct) {
            mViewModel.setSelectedData(item)
        }
    }

    override fun createViewModel(): GoodsViewModel {
        return ViewModelProviders.of(this).get(GoodsViewModel::class.java)
    }

    override fun onSend(data: ActiveProduct) {
        Intent().apply {
            putExtra("data", data)
            setResult(RESULT_OK, this)
            finish()
        }
        // Same branch as onFilterClick: type 1 and every other value each record their own send
        // event.
        if (mViewModel.source.productType == 1) {
            Tracker.trackEvent(85);
        } else {
            Tracker.trackEvent(88);
        }
    }
}
