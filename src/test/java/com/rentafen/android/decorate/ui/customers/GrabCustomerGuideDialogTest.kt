package com.rentafen.android.decorate.ui.customers

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentafen.android.decorate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GrabCustomerGuideDialogTest {

    @Test
    fun guideShowsAndItsButtonClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        GrabCustomerGuideDialog().show(activity.supportFragmentManager, "grab-customer-guide")
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("grab-customer-guide") as GrabCustomerGuideDialog
        val view = dialog.requireView()
        assertEquals(activity.getString(R.string.grab_guide_title), view.findViewById<TextView>(R.id.title).text)

        view.findViewById<TextView>(R.id.submit).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("grab-customer-guide"))
    }
}
