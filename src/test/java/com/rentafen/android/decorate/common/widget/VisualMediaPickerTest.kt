package com.rentafen.android.decorate.common.widget

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VisualMediaPickerTest {

    @Test
    fun picksAnImageAndCopiesItIntoTheCache() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        var picked: Pair<Uri, File>? = null
        val picker = VisualMediaPicker(activity, activity, MainScope(), { uri, file -> picked = uri to file })
        controller.start().resume()
        picker.launch(ActivityResultContracts.PickVisualMedia.ImageOnly)
        shadowOf(Looper.getMainLooper()).idle()

        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.action)
        assertEquals("image/*", request.type)

        val source = File(activity.filesDir, "head.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        val deadline = System.currentTimeMillis() + 5000
        while (picked == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val (uri, copy) = picked!!
        assertEquals(Uri.fromFile(source), uri)
        assertEquals(activity.cacheDir, copy.parentFile)
        assertNotEquals(source, copy)
        assertEquals(listOf<Byte>(1, 2, 3), copy.readBytes().toList())
    }
}
