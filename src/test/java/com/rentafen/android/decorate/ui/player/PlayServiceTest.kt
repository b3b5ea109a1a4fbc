package com.rentafen.android.decorate.ui.player

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayServiceTest {

    @Test
    fun boundServiceHandsOnItsPlayerThatTakesARecording() {
        val service = Robolectric.buildService(PlayService::class.java).create().get()
        val player = (service.onBind(Intent()) as PlayService.RecordBinder).playManager
        player.prepare("http://127.0.0.1:1/record.mp3")
        ShadowLooper.idleMainLooper()
        assertEquals("http://127.0.0.1:1/record.mp3", player.currentUrl)
        assertFalse(player.isPlaying)
        service.onDestroy()
    }
}
