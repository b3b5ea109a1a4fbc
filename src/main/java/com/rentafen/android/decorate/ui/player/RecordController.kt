/*
 * Connects a BaseRecordPlayerView to a shared RecordPlayer and its playManager, forwarding play,
 * pause, seek and speed calls. While the seek bar is dragged, a floating bubble shows the dragged
 * time. Drags must begin with onStartTrackingTouch, which pauses playback and saves the view's
 * screen location for progressDrag to reuse; onStopTrackingTouch hides the bubble and resumes. The
 * chosen speed is kept so that each play call applies it again before starting.
 */
package com.rentafen.android.decorate.ui.player

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ListPopupWindow
import android.widget.TextView
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.ui.player.base.BaseRecordPlayerView
import com.rentafen.broker.widget.poputil.ArrowTipPopup
import com.rentafen.broker.widget.poputil.ShadowPopupWindow
import com.dortefen.house.unify.utils.UIUtils
import app.widget.TextItemConfig

/**
 * @description:录音播放器
 */
class RecordController(val player: RecordPlayer, val view: BaseRecordPlayerView) :
    PlayController {


    companion object {
        /**
         * Menu labels paired with speed multipliers; the menu's item index picks the pair, so the
         * order must match the labels shown.
         */
        val speedList = listOf(
            "正常" to 1.0f,
            "1.25倍" to 1.25f,
            "1.5倍" to 1.5f,
            "2.0倍" to 2.0f
        )


    }

    private var window: CustomPopWindow? = null
    /**
     * Screen location of the player view, filled by onStartTrackingTouch and read by progressDrag;
     * it stays 0,0 until the first drag starts.
     */
    private val ints = IntArray(2)
    private var speed: Float = 1.0f
    private var speedMenuListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var bubble: View


    init {
        // When this view is built for the URL the player already holds in tempUrl, it becomes the
        // player's tempView.
        if (view.playUrl == player.tempUrl) {
            player.tempView = view
        }

        updateSpeed(speed)
        //气泡
        bubble = LayoutInflater.from(player.mActivity).inflate(R.layout.layout_progress_bubble, null)
        val textView = bubble.findViewById<TextView>(R.id.progressText)
        // The bubble starts at zero elapsed time against the player's total duration, formatted by
        // toDuration.
        textView.text = "00:00" +" / " + player.duration.toDuration()

        window =
            CustomPopWindow.PopupWindowBuilder(player.mActivity)
                .size(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )//显示大小
                .setView(bubble)
                .create()

    }

    override val isPlaying
        get() = player.isPlaying

    override fun next() {
        player.playManager?.next()
    }

    override fun onStartTrackingTouch() {
        view.getLocationOnScreen(ints)

        window?.popupWindow?.showAtLocation(
            view,
            Gravity.TOP,
            -ints[0] / 2,
            ints[1] - UIUtils.dp2px(86)
        )
        player.pause()
    }


    override fun onStopTrackingTouch() {
        window?.dissmiss()
        player.playManager?.rePlay()

    }

    override fun pause() {
        player.playManager?.pause()
    }

    override fun play(progress:Float) {
        updateSpeed(speed)
        // A null playUrl is passed as an empty string.
        player.play(view,view.playUrl?:"",progress)
    }


    override fun previous() {
        player.playManager?.previous()

    }

    override fun progressDrag(touchX: Int, progress: Int) {
        val totalDuration: Long = player.duration
        // Dragged percentage to time, e.g. progress 40 of 150000 ms gives 60000 ms, shown as
        // 01:00/02:30 with the elapsed part colored.
        val currentDuration: Long =
            (progress / 100.0f * totalDuration).toLong()

        val tc: CharSequence = currentDuration.toDuration()
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(tc)
        spannableStringBuilder.append("/" + totalDuration.toDuration())
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            0,
            tc.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        val textView = bubble.findViewById<TextView>(R.id.progressText)
        textView.text = spannableStringBuilder

        // Moves the bubble horizontally to the touch point and keeps the y from the location saved
        // when the drag started.
        window?.popupWindow?.update(
            touchX,
            ints[1] - UIUtils.dp2px(80),
            ListPopupWindow.WRAP_CONTENT,
            ListPopupWindow.WRAP_CONTENT
        )

    }

    override fun seekTo(progress: Float) {
        // The percentage is stored on the player and also passed to playManager, which defers it
        // if the duration is not yet known.
        player.initProgress = progress
        player.playManager?.seekTo(progress)
    }

    override fun selectSpeed() {

        val anchor: View = view.findViewById(R.id.rateText)
        val arr = intArrayOf(0, 0)

        anchor.getLocationOnScreen(arr);
        // Opens a menu of the speedList labels; picking an item applies that multiplier through
        // updateSpeed.
        val popWindow: ArrowTipPopup =
            ShadowPopupWindow.ShadowPopupBuilder(view.context as (Activity))
                .setAnchorView(anchor)
                .setArrowDirectionFromSide(2)
                .setRelativePosition(0.5f)
                .setDividerColor(-1)
                .setMenuItems(speedList.map { TextItemConfig(it.first, "#262c3d", 3) }.toList()) { _, index ->
                    updateSpeed(speedList[index].second)
                }
                .setCornerRadius(4f)
                .setSharpSize(5f)
                .setArrowWidth(8)
                .setOffsetY(6)
                .setBgColor(Color.parseColor("#ffffff"))
                .setTextColor(Color.parseColor("#262c3d"))
                .setTextSize(13f)
                .setShadow(6f, 0.0f, 9f, Color.parseColor("#14000000"))
                .setAutoDismiss(false)
                .setOutsideTouchable(true)
                .setCallback {

                }.build()
        popWindow.show()
        // Closes the menu once the anchor is hidden, then unregisters itself. While the anchor
        // stays visible, the listener stays attached until the menu is opened again.
        speedMenuListener?.let { view.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (anchor.visibility != View.VISIBLE) {
                    popWindow.dismiss()
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }

        }
        speedMenuListener = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
    override fun setSpeed(speed: Float) {
        player.playManager?.setSpeed(speed)
    }

    var isBottomDialog: Boolean = false

    var isDialog: Boolean = false

    /**
     * Stores the speed so play applies it again, sends it to playManager if one exists, and
     * updates the view's label.
     */
    fun updateSpeed(speed: Float) {
        this.speed = speed
        player.playManager?.setSpeed(speed)
        view.setSpeedText(speed)
    }
}
