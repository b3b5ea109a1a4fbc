/*
 * Picks one ActiveActivity from the shared marketing list screen and returns it to the caller: a
 * tapped item becomes the view model's selection, and onSend hands the sent item back as the
 * result.
 */
package com.rentafen.android.decorate.ui.chat.activity

import android.content.Intent

import androidx.lifecycle.ViewModelProviders

import app.util.Tracker

import com.rentafen.android.decorate.common.http.response.ActiveActivity
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListActivity

class DoingsActivity : MarketingActivitiesListActivity<ActiveActivity, DoingsViewModel>() {
    override fun getPageTitle(): String {
        return "活动"
    }

    override fun onFilterClick() {
        super.onFilterClick()
        Tracker.trackEvent(81);
    }

    override fun onItemClick(item: Any?) {
        // Items of other types, such as the empty-list header, are ignored.
        if (item is ActiveActivity) {
            mViewModel.setSelectedData(item)
        }
    }

    override fun createViewModel(): DoingsViewModel {
        return ViewModelProviders.of(this).get(DoingsViewModel::class.java)
    }

    override fun onSend(data: ActiveActivity) {
        Intent().apply {
            putExtra("data", data)
            setResult(RESULT_OK, this)
            // Inside apply, finish resolves to the activity and only schedules closing, so the
            // tracking call below still runs.
            finish()
        }
        Tracker.trackEvent(82);
    }
}
