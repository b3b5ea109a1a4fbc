/*
 * Lets the user pick a Coupon from the shared marketing list screen. The tapped coupon becomes the
 * view model's selection, and onSend returns it to the caller with RESULT_OK.
 */
package com.rentafen.android.decorate.ui.chat.coupon

import android.content.Intent

import androidx.lifecycle.ViewModelProviders

import app.util.Tracker

import com.rentafen.android.decorate.common.http.response.Coupon
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListActivity

class CouponsActivity : MarketingActivitiesListActivity<Coupon, CouponsViewModel>() {
    override fun getPageTitle(): String {
        return "优惠券"
    }

    override fun onFilterClick() {
        super.onFilterClick()
        Tracker.trackEvent(73);
    }

    override fun onItemClick(item: Any?) {
        // Only Coupon items become the selection; the empty-list header and other types are
        // ignored.
        if (item is Coupon) {
            mViewModel.setSelectedData(item)
        }
    }

    override fun createViewModel(): CouponsViewModel {
        return ViewModelProviders.of(this).get(CouponsViewModel::class.java)
    }

    override fun onSend(data: Coupon) {
        Intent().apply {
            putExtra("data", data)
            setResult(RESULT_OK, this)
            // finish only schedules closing, so the event below is still recorded.
            finish()
        }
        Tracker.trackEvent(74);
    }
}
