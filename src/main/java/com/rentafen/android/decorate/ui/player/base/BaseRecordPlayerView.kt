/*
 * Holds the playback flags, the controller and the recording length for a record-player bar. Each
 * updateViewUI call is turned into expand, collapse, progress and error calls on the abstract
 * hooks that a subclass draws. Subclasses must call initViews before setDuration or
 * expandToMatchParent run. In auto mode the bar expands when playback starts and collapses only
 * when it stops at progress zero.
 */
package com.rentafen.android.decorate.ui.player.base

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.ui.player.PlayController

abstract class BaseRecordPlayerView : LinearLayout, View.OnClickListener {

    /**
     * True while the seek bar is shown wide. Subclasses set it in expand and collapse.
     */
    var isExpand = false
    var autoExpandAndCollapse = true

    var isPlaying = false
    /**
     * Pixels kept free on the parent's right edge when expanding.
     */
    var expandMarginRight: Int = 0

    var controller: PlayController? = null
    var playUrl: String? = null

    private lateinit var baseTextLayout: LinearLayout
    private lateinit var baseControlImg: ImageView
    private lateinit var baseTimeText: TextView

    private var objectAnimator: ObjectAnimator? = null

    /**
     * Recording length in whole seconds, taken from setDuration. It starts at 0, so updateViewUI
     * shows the short-recording error until setDuration receives 3 or more.
     */
    private var duration: Long = 0
    private var isLoading = false

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.BaseRecordPlayerView)
            // Reads the first attribute of the styleable. Only false needs action, because the
            // field already defaults to true.
            val autoExpandAndCollapse = ta.getBoolean(0, true)
            if (!autoExpandAndCollapse) {
                setAutoExpandCollapse(autoExpandAndCollapse)
            }
            ta.recycle()
        }
    }

    abstract fun progressChanged(isPlaying: Boolean, progress: Int?, isEnd: Boolean = false, duration: Long? = null, totalDuration: Long? = null)
    abstract fun setAutoExpandCollapse(auto: Boolean)
    abstract fun expand(width: Int)
    abstract fun collapse()
    abstract fun showPlayError(reason: String)

    open fun bufferChanged(bufferProgress: Int) {}
    open fun setSpeedText(speed: Float) {}

    fun animator(seekBar: SeekBar, start: Int, end: Int) {
        // Any running animation is cancelled first, so an expand and a collapse never animate the
        // width at the same time. Each run lasts 300 ms.
        objectAnimator?.cancel()
        objectAnimator = ObjectAnimator.ofInt(ViewWrapper(seekBar), ViewWrapper.WIDTH, start, end).setDuration(300)
        objectAnimator?.start()
    }

    fun expandToMatchParent() {
        (parent as? ViewGroup)?.let {
            // Example: a 1000 px parent, a 40 px margin, a 200 px text area and a 100 px image
            // give 660 px for the seek bar. A negative result, or a parent that is not a
            // ViewGroup, leaves the bar as it is.
            val width = it.width - expandMarginRight
            val rightWidth = width - baseTextLayout.width - baseControlImg.width
            if (rightWidth >= 0) {
                expand(rightWidth)
            }
        }
    }

    fun getParentView(view: ViewParent?, event: MotionEvent) {
        if (view == null) {
            return
        }
        // Walks up the parent chain
        getParentView(view.parent, event)
    }
    /**
     * The bar is redrawn before the loading flag is stored.
     */
    fun buffer(isLoading: Boolean, bufferProgress: Int) {
        bufferChanged(bufferProgress)

        this.isLoading = isLoading
    }

    fun initViews(textLayout: LinearLayout, controlImg: ImageView, timeText: TextView) {
        baseTextLayout = textLayout
        baseControlImg = controlImg
        baseTimeText = timeText
    }

    fun updateViewUI(isPlaying: Boolean, isEnd: Boolean = false, progress: Int? = null,
                     duration: Long? = null, totalDuration: Long? = null, isError: Boolean = false) {
        if (this.isPlaying != isPlaying) {
            this.isPlaying = isPlaying
        }

        if (this.isPlaying) {
            // In auto mode, playing expands the view (once, not its animation again on every
            // progress tick). Only a stop at progress 0 collapses it, so a mid-way pause stays
            // expanded.
            if (autoExpandAndCollapse && !isExpand) {
                expandToMatchParent()
            }
        }

        if (autoExpandAndCollapse) {
            if (!this.isPlaying && progress == 0) {
                collapse()
            }
        }

        // Errors are applied after progressChanged, so their look replaces the playing state drawn
        // just before.
        progressChanged(isPlaying, progress, isEnd, duration, totalDuration)

        if (isError) {
            showPlayError("录音异常")
        }
        if (this.duration < 3) {
            showPlayError("录音小于3S不可播放")
        }
    }

    open fun setDuration(second: Long?) {
        duration = second ?: 0
        if (second == null) {
            baseTimeText.text = ""
        } else {
            // Whole seconds become mm:ss: 125 gives "02:05" and 7 gives "00:07". Minutes are not
            // capped, so 6000 gives "100:00".
            if (second >= 60) {
                val tailZoreMinuteStr = if (second / 60 >= 10) "${second / 60}" else "0${second / 60}"
                val tailZoreMinuteSecondsStr = if (second % 60 >= 10) "${second % 60}" else "0${second % 60}"
                baseTimeText.text = "$tailZoreMinuteStr:$tailZoreMinuteSecondsStr"
            } else {
                baseTimeText.text = if (second >= 10) "00:$second" else "00:0$second"
            }
        }
    }
}
