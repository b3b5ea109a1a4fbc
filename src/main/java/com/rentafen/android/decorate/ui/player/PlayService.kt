package com.rentafen.android.decorate.ui.player

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The bound service that holds the one [PlayerManager] of the record players.
 */
class PlayService : Service() {

    inner class RecordBinder : Binder() {
        val playManager: PlayerManager
            get() = mPlayManager
    }

    private lateinit var mPlayManager: PlayerManager

    override fun onCreate() {
        super.onCreate()
        mPlayManager = PlayerManager(this)
    }

    override fun onBind(intent: Intent?): IBinder = RecordBinder()

    override fun onDestroy() {
        mPlayManager.release()
        super.onDestroy()
    }
}
