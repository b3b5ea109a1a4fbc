/*
 * Plays one audio stream at a time over HTTP with ExoPlayer and reports to an OnEventListener.
 * prepare loads a URL, and play or seekTo move to a position given as a percentage of the
 * duration. A Handler drives two 200 ms polling loops: message 0 reports playback progress and
 * message 1 reports loading state. If seekTo runs before the duration is known, the percentage
 * waits in initProgress until the listener sees loading stop. pause, completion and release end
 * both loops by clearing every pending message.
 */
package com.rentafen.android.decorate.ui.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Message
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.Util
import java.nio.charset.Charset

class PlayerManager(val context: Context) {

    private val defaultTrackSelector = DefaultTrackSelector(context)

    private val extensionRendererMode: DefaultRenderersFactory =
        DefaultRenderersFactory(context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)

    private var simpleExoPlayer: SimpleExoPlayer =
        SimpleExoPlayer.Builder(context, extensionRendererMode).build()
    private var sourceFactory: DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "a-decorate"))
    private val factory = ProgressiveMediaSource.Factory(sourceFactory, DefaultExtractorsFactory())

    var eventListener: OnEventListener? = null

    var currentSpeed: Float = 1.0f
    var currentUrl: String? = null

    /**
     * Property initializers run in declaration order, so progressHandler and initProgress,
     * declared further down, are not yet assigned here; the listener reads them only when a
     * callback fires after construction.
     */
    init {

        simpleExoPlayer.addListener(object : Player.Listener {
            /**
             * Called when the value of [.isLoading] changes.
             *
             * @param isLoading Whether the source is currently loading.
             */
            override fun onLoadingChanged(isLoading: Boolean) {
                // Removing before sending keeps a single message-1 chain; otherwise each loading
                // change would start another 200 ms loop.
                progressHandler.removeMessages(1)
                progressHandler.sendEmptyMessage(1)
                if (!isLoading) {
                    // Deferred seek: a percentage saved by seekTo while the duration was unknown
                    // is applied here, e.g. initProgress 25 with a 200000 ms duration seeks to
                    // 50000 ms; resetting to -1 makes it happen once.
                    if (simpleExoPlayer.duration > 0 && initProgress > 0) {
                        val positionMs: Long = (simpleExoPlayer.duration.times(initProgress)).div(100).toLong()
                        initProgress = -1f
                        simpleExoPlayer.seekTo(positionMs)
                    }

                }
            }

            /**
             * Called when an error occurs.
             *
             * @param error The error.
             */
            override fun onPlayerError(error: PlaybackException) {
                eventListener?.onPlayerError(currentUrl, error as? ExoPlaybackException)
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {

            }

            override fun onTracksChanged(tracks: Tracks) {
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                val isPlaying = playWhenReady && playbackState == Player.STATE_READY
                val isComplete = !isPlaying && playbackState == Player.STATE_ENDED
                if (isComplete) {
                    // At the end of the media both polling loops stop, so no progress or loading
                    // events follow the completion event.
                    progressHandler.removeCallbacksAndMessages(null)
                }
                eventListener?.onPlayerStateChanged(currentUrl, isPlaying, isComplete)
            }
        })
    }


    val totalDuration: Long
        get() {
            return simpleExoPlayer.duration
        }


    val currentDuration: Long
        get() {
            return simpleExoPlayer.currentPosition
        }

    private var progress: Float = 0f

    val isPlaying: Boolean
        get() = simpleExoPlayer.playbackState == Player.STATE_READY && simpleExoPlayer.playWhenReady

    fun next() {

    }

    fun pause() {
        simpleExoPlayer.playWhenReady = false
        // Clearing all messages stops both the progress and the loading loop; rePlay restarts only
        // the progress loop.
        progressHandler.removeCallbacksAndMessages(null)

    }

    /**
     * progress is a percentage of the duration; the seek happens before playWhenReady is set, and
     * the progress loop is restarted from scratch.
     */
    fun play(progress: Float = 0f) {

        try {
            this.progress = progress
            seekTo(this.progress)
            simpleExoPlayer.playWhenReady = true
            progressHandler.removeCallbacksAndMessages(null)
            progressHandler.sendEmptyMessage(0)
        } catch (e: java.lang.Exception) {
            simpleExoPlayer.playWhenReady = false
            progressHandler.removeCallbacksAndMessages(null)
        }


    }

    fun prepare(url: String) {
        try {
            // The URL is encoded to UTF-8 bytes and decoded back before parsing; an exception is
            // only printed, and currentUrl may already hold the new value.
            currentUrl = url.toByteArray().toString(Charset.forName("UTF-8"))
            val mediaSource =
                factory.createMediaSource(MediaItem.fromUri(Uri.parse(currentUrl)))
            simpleExoPlayer.prepare(mediaSource)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun previous() {


    }

    /**
     * Resumes from the current position without seeking and sends message 0; unlike play, it does
     * not clear pending messages first.
     */
    fun rePlay() {
        simpleExoPlayer.playWhenReady = true
        progressHandler.sendEmptyMessage(0)

    }

    fun release() {
        simpleExoPlayer.release()
        progressHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 0 means nothing pending and -1 means a deferred seek was used; only values above 0 are
     * applied later, so a deferred seek to 0 never runs.
     */
    private var initProgress = 0f

    fun seekTo(progress: Float) {
        // ExoPlayer reports a negative duration while it is unknown, so the percentage is saved
        // for onLoadingChanged to apply.
        if (simpleExoPlayer.duration < 0) {
            this.initProgress = progress
        } else {
            val positionMs: Long = (simpleExoPlayer.duration.times(progress)).div(100).toLong()
            // initProgress is cleared, so a later onLoadingChanged(false) does not repeat this
            // seek.
            this.initProgress = -1f
            simpleExoPlayer.seekTo(positionMs)
        }
    }

    fun setSpeed(speed: Float = 1.0f) {
        if (speed > 0) {
            currentSpeed = speed
            simpleExoPlayer.setPlaybackParameters(PlaybackParameters(speed))
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so PlayerManager
     * must be created on a thread with a Looper, and both loops run there.
     */
    @SuppressWarnings("HandlerLeak")
    private val progressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val position: Long = simpleExoPlayer.currentPosition
                    val duration = simpleExoPlayer.duration
                    // Percentage played, e.g. 30000 ms of 120000 ms gives 25; at position 0
                    // nothing is reported, but the loop keeps running.
                    val temProgress = (position * 100f / duration)
                    if (temProgress > 0) {
                        progress = temProgress
                        eventListener?.onProgressChanged(
                            currentUrl,
                            isPlaying,
                            progress,
                            duration
                        )
                    }
                    sendEmptyMessageDelayed(0, 200)
                }
                1 -> {
                    // Unlike message 0, this is the fraction still remaining, e.g. 15000 ms into
                    // 60000 ms gives 0.75; the local name shadows the progress field.
                    val progress =
                        if (simpleExoPlayer.contentDuration != 0L) (simpleExoPlayer.contentDuration - simpleExoPlayer.contentPosition) / simpleExoPlayer.contentDuration.toFloat() else 0f
                    eventListener?.onLoadingChanged(
                        currentUrl,
                        simpleExoPlayer.isLoading,
                        progress
                    )

                    sendEmptyMessageDelayed(1, 200)
                }
            }
        }
    }
}
