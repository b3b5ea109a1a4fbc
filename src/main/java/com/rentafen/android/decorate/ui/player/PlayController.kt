package com.rentafen.android.decorate.ui.player

/**
 * What a record player view asks of its controller. Progress values are percentages of the
 * total duration.
 */
interface PlayController {
    val isPlaying: Boolean
    fun next()
    fun onStartTrackingTouch()
    fun onStopTrackingTouch()
    fun pause()
    fun play(progress: Float = 0f)
    fun previous()
    fun progressDrag(touchX: Int, progress: Int)
    fun seekTo(progress: Float)
    fun selectSpeed()
    fun setSpeed(speed: Float)
}
