/*
 * Picks a Meal from the shared marketing list screen. A tapped Meal becomes the view model's
 * selection, and onSend returns it to the caller with RESULT_OK, then records a tracking event.
 */
package com.rentafen.android.decorate.ui.chat.meal

import android.content.Intent

import androidx.lifecycle.ViewModelProviders

import app.util.Tracker

import com.rentafen.android.decorate.common.http.response.Meal
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListActivity

class MealActivity : MarketingActivitiesListActivity<Meal, MealViewModel>() {
    override fun getPageTitle(): String {
        return "套餐"
    }

    override fun onFilterClick() {
        super.onFilterClick()
        Tracker.trackEvent(78);
    }

    override fun onItemClick(item: Any?) {
        // Empty-list headers and other non-Meal items are ignored here.
        if (item is Meal) {
            mViewModel.setSelectedData(item)
        }
    }

    override fun createViewModel(): MealViewModel {
        return ViewModelProviders.of(this).get(MealViewModel::class.java)
    }


    override fun onSend(data: Meal) {
        Intent().apply {
            putExtra("data", data)
            setResult(RESULT_OK, this)
            finish()
        }
        Tracker.trackEvent(79);
    }
}
