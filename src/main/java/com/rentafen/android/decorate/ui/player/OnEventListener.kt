package com.rentafen.android.decorate.ui.player

import com.google.android.exoplayer2.ExoPlaybackException

/**
 * Player events of [PlayerManager], each with the url it plays.
 */
interface OnEventListener {
    fun onPlayerError(url: String?, error: ExoPlaybackException?)
    fun onPlayerStateChanged(url: String?, isPlaying: Boolean, isEnd: Boolean)
    fun onProgressChanged(url: String?, isPlaying: Boolean, progress: Float, duration: Long?)
    fun onLoadingChanged(url: String?, isLoading: Boolean, bufferProgress: Float)
}
