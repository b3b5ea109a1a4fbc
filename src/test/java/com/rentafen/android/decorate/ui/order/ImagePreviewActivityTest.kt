package com.rentafen.android.decorate.ui.order

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.rentafen.android.decorate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImagePreviewActivityTest {

    @Test
    fun showsTheTitleAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity::class.java)
            .putExtra("title", "量房图片")
            .putExtra("url", "http://127.0.0.1:1/none.png")
        val activity = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        assertEquals("量房图片", activity.findViewById<TextView>(R.id.title).text.toString())

        activity.findViewById<ImageView>(R.id.close).performClick()
        assertTrue(activity.isFinishing)
    }
}
