/*
 * Renders a record-playback bar made of a tappable text area, a play/pause image, a seek bar with
 * a time label on its thumb, and text views for total time, speed and errors. The base class
 * pushes player state into the overrides here, while clicks and seek-bar drags go out through the
 * shared controller. The constructor finds the views and hands them to the base through initViews,
 * which must run before setDuration because the base writes its time text there. setDuration then
 * either makes the bar clickable or shows the short-recording error.
 */
package com.rentafen.android.decorate.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.ui.player.base.BaseRecordPlayerView
import com.dortefen.house.unify.utils.UIUtils
import com.dortefen.wmda.autobury.WmdaAgent

class RecordPlayerView : BaseRecordPlayerView {

    private val textLayout: LinearLayout
    private val controlImg: ImageView
    private val timeText: TextView
    private val errorText: TextView
    private val seekBar: RecordPlayerSeekBar
    private val rateText: TextView

    /**
     * Optional callback that is told when a tap starts playback, from either playMedia or the
     * image click.
     */
    private var mListener: PlayClickListener? = null

    private fun changePlayImage(isPlaying: Boolean) = if (isPlaying) {
        controlImg.setImageResource(R.drawable.icon_record_view_pause)
    } else {
        controlImg.setImageResource(R.drawable.icon_record_view_play_dark)
    }

    /**
     * Secondary progress only moves forward: after 40 and then 30, the bar stays at 40. Any buffer
     * update also switches to the pause image.
     */
    override fun bufferChanged(bufferProgress: Int) {
        if (bufferProgress > seekBar.secondaryProgress) {
            seekBar.secondaryProgress = bufferProgress
        }

        changePlayImage(true)
    }

    /**
     * Shrinks the seek bar to zero width and drops its weight so the total-time text takes its
     * place; expand does the reverse.
     */
    override fun collapse() {
        animator(seekBar, seekBar.width, 0)
        val params = seekBar.layoutParams as? LinearLayout.LayoutParams
        params?.weight = 0f
        setBackgroundResource(R.drawable.record_player_view_collapse_bg)

        rateText.visibility = View.GONE
        timeText.visibility = View.VISIBLE
        seekBar.layoutParams = params

        isExpand = false
        controlImg.setImageResource(R.drawable.icon_record_view_play_dark)
    }

    override fun expand(width: Int) {

        // The target width comes from expandToMatchParent, which gives the space left in the
        // parent after the text area and the image.
        animator(seekBar, seekBar.width, width)

        val params = seekBar.layoutParams as? LinearLayout.LayoutParams
        params?.weight = 1f
        setBackgroundResource(R.drawable.record_player_view_expand_bg)

        rateText.visibility = View.VISIBLE
        timeText.visibility = View.GONE
        seekBar.layoutParams = params

        isExpand = true
        controlImg.setImageResource(R.drawable.icon_record_view_pause)
    }

    override fun onClick(v: View?) {
        WmdaAgent.onViewClick(v)
        // Taps do nothing until a controller is set.
        controller?.let {
            when (v?.id) {
                R.id.textLayout -> playMedia()
                // Resuming plays from the seek bar's current position, so a drag made while paused
                // is kept.
                R.id.controlImg -> {
                    if (isPlaying) {
                        it.pause()
                        controlImg.setImageResource(R.drawable.zx_prodetail_icon_play_white)
                    } else {
                        expandToMatchParent()
                        controlImg.setImageResource(R.drawable.icon_record_view_pause)
                        if (!isPlaying) {
                            mListener?.onPlayClickListener()
                            it.play(seekBar.progress.toFloat())
                        }
                    }
                }
            }
        }
    }

    /**
     * While expanded, a tap on the text area asks the controller for a speed change instead. While
     * collapsed, it expands the bar and starts playback with the no-argument play.
     */
    fun playMedia() {
        controller?.let {
            if (isExpand) {
                it.selectSpeed()
            } else {
                expandToMatchParent()
                if (!isPlaying) {
                    it.play()
                    mListener?.onPlayClickListener()
                }
            }
        }
    }

    override fun progressChanged(isPlaying: Boolean, progress: Int?, isEnd: Boolean, duration: Long?, totalDuration: Long?) {

        changePlayImage(isPlaying)

        // Elapsed and total are milliseconds formatted by toDuration. At the end the elapsed half
        // resets to zero.
        progress?.let { progressValue ->
            seekBar.progress = progressValue
            seekBar.setThumbValue("${duration.toDuration()} / ${totalDuration.toDuration()}")
        }
        if (isEnd) {
            seekBar.setThumbValue("00:00 / ${totalDuration.toDuration()}")
        }

        // A null or zero total leaves the previous text unchanged.
        if (totalDuration != null && totalDuration > 0) {
            timeText.text = totalDuration.toDuration()
        }
    }

    /**
     * Auto mode starts collapsed and expands on play. Otherwise the bar stays expanded, with
     * isExpand true from the start.
     */
    override fun setAutoExpandCollapse(auto: Boolean) {
        autoExpandAndCollapse = auto
        isExpand = !autoExpandAndCollapse
        val layoutParams = seekBar.layoutParams as? LinearLayout.LayoutParams
        if (autoExpandAndCollapse) {
            layoutParams?.weight = 0f
            setBackgroundResource(R.drawable.record_player_view_collapse_bg)
            rateText.visibility = View.GONE
            timeText.visibility = View.VISIBLE
        } else {
            layoutParams?.weight = 1f
            setBackgroundResource(R.drawable.record_player_view_expand_bg)
            rateText.visibility = View.VISIBLE
            timeText.visibility = View.GONE
        }
        seekBar.layoutParams = layoutParams
    }

    /**
     * Null or fewer than 3 seconds disables playback through showPlayError. With 3 or more, this
     * view is attached again as click listener, which replaces the empty listeners that
     * showPlayError installs.
     */
    override fun setDuration(second: Long?) {
        super.setDuration(second)
        if (second != null && second >= 3) {
            errorText.visibility = View.GONE
            timeText.visibility = View.VISIBLE

            setBackgroundResource(R.drawable.record_player_view_collapse_bg)
            controlImg.setImageResource(R.drawable.icon_record_view_play_dark)
            textLayout.setOnClickListener(this)
            controlImg.setOnClickListener(this)
        } else {
            showPlayError("录音小于3S不可播放")
        }
    }

    fun setListener(listener: PlayClickListener) {
        mListener = listener
    }

    fun setPlayError(error: Boolean) {
        if (error) {
            showPlayError("录音异常")
        }
    }

    override fun setSpeedText(speed: Float) {
        rateText.text = "${speed}倍"
    }

    /**
     * The empty lambdas replace this view as click handler, so taps do nothing until setDuration
     * succeeds.
     */
    override fun showPlayError(reason: String) {
        errorText.text = reason
        errorText.visibility = View.VISIBLE
        timeText.visibility = View.GONE

        setBackgroundResource(R.drawable.record_player_view_error_bg)
        controlImg.setImageResource(R.drawable.zx_prodetail_icon_play_grey)
        textLayout.setOnClickListener { }
        controlImg.setOnClickListener { }
    }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_record_player_view, this)
        textLayout = findViewById(R.id.textLayout)
        controlImg = findViewById(R.id.controlImg)
        timeText = findViewById(R.id.timeText)
        errorText = findViewById(R.id.errorText)
        seekBar = findViewById(R.id.seekBar)
        rateText = findViewById(R.id.rateText)

        // The base uses these views for the width math in expandToMatchParent and for the duration
        // text.
        initViews(textLayout, controlImg, timeText)

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // During a user drag, the thumb's center x, shifted left by 90 dp, is passed
                    // to the controller together with the progress.
                    val width = seekBar.thumb.bounds.right - seekBar.thumb.bounds.left

                    controller?.progressDrag((seekBar.thumb.bounds.left - UIUtils.dp2px(90)) + width / 2, progress)
                }
            }
            override fun onStartTrackingTouch(bar: SeekBar?) {
                controller?.onStartTrackingTouch()
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                controller?.onStopTrackingTouch()

                // The actual seek happens only when the finger lifts, using the final progress.
                controller?.seekTo(seekBar.progress.toFloat())
            }
        })
        // Returning false leaves the touch for the seek bar to handle.
        seekBar.setOnTouchListener { v, event ->
            getParentView(v.parent, event)
            false
        }
        textLayout.setOnClickListener(this)
        controlImg.setOnClickListener(this)
        setBackgroundResource(R.drawable.record_player_view_collapse_bg)
    }

}
