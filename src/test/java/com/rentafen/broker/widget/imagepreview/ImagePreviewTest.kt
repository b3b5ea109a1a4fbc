package com.rentafen.broker.widget.imagepreview

import android.app.Activity
import android.net.Uri
import android.widget.TextView
import com.dortefen.house.unify.App
import com.rentafen.broker.widget.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {

    @Test
    fun opensOnTheChosenImage() {
        App.onAttachBaseContext(App.DefaultProperties(RuntimeEnvironment.getApplication()))
        val activity = Robolectric.setupActivity(Activity::class.java)
        ImagePreview.start(activity, ImagePreview.Params()
            .setUris(listOf(Uri.parse("file:///a.png"), Uri.parse("file:///b.png"), Uri.parse("file:///c.png")))
            .setCurrentPosition(1))
        val intent = Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, intent.component!!.className)

        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        assertEquals("2/3", preview.findViewById<TextView>(R.id.title).text.toString())
    }
}
