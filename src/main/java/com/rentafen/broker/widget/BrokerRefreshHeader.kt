/*
 * Draws a pull-to-refresh header for the SmartRefresh layout, with a Lottie animation that follows
 * the pull and then plays while refreshing. While dragging, onMoving maps the pull percent onto
 * animation progress and stores the pull offset in mHeight. onMeasure then forces mHeight as an
 * exact height, so the view stretches with the finger. onInitialized must run first, because it
 * sets the 80dp header height and seeds mHeight. After release, onStartAnimator plays the
 * animation, onFinish reports how long the current pass still needs, and a move back to the None
 * state cancels it.
 */
package com.rentafen.broker.widget

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.rentafen.broker.widget.ktx.dp
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

@SuppressLint("RestrictedApi")
class BrokerRefreshHeader : RelativeLayout,
    RefreshHeader,
    Animator.AnimatorListener {
    private val TAG = "BrokerRefreshHeader"
    private lateinit var lottie: LottieAnimationView
    /**
     * Height in pixels that onMeasure forces; it starts at zero, so until onInitialized or
     * onMoving runs the header measures as zero tall.
     */
    private var mHeight = 0
    private val mMinHeightDp = 80f
    /**
     * The same 80dp floor converted to pixels through the dp extension, so it can be compared with
     * the pixel offsets in onMoving.
     */
    private val mMinHeight = mMinHeightDp.dp.toInt()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.broker_widget_refresh_header, this)
        this.lottie = findViewById(R.id.lottie)
        // The full range lets setProgress in onMoving map the pull percent one to one onto the
        // whole animation.
        this.lottie.setMinAndMaxProgress(0f, 1f)

        // Listen to the animation's own events
        this.lottie.addAnimatorListener(this)
    }

    var logEnabled = false
    /**
     * The message lambda is only evaluated when logEnabled is true, so disabled logging builds no
     * strings.
     */
    private fun log(block: () -> String) {
        if (logEnabled) {
            val msg = block()
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
        log { "setPrimaryColors $colors" }
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        log { "onInitialized height:$height maxDragHeight:$maxDragHeight" }
        val refreshLayout = kernel.refreshLayout
        // The layout takes the dp value while mHeight needs pixels, which is why the minimum is
        // kept in both units.
        refreshLayout.setHeaderHeight(mMinHeightDp)
        mHeight = mMinHeight
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        log { "onHorizontalDrag offsetX:$offsetX offsetMax:$offsetMax" }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getView(): BrokerRefreshHeader {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        log { "onStateChanged oldState:$oldState newState:$newState" }
        if (newState == RefreshState.None) {
            lottie.cancelAnimation()
        }
    }

    // The header opens only by dragging; it does not open itself.
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean) = false

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        log { "onReleased height:$height maxDragHeight:$maxDragHeight" }
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        log { "onMoving isDragging:$isDragging percent:$percent offset:$offset height:$height maxDragHeight:$maxDragHeight" }
        visibility = View.VISIBLE
        lottie.setProgress(percent)
        // Never below the 80dp floor: with a floor of 160px, an offset of 200 gives 200 and an
        // offset of 60 gives 160.
        mHeight = Math.max(mMinHeight, offset)
        val params = layoutParams as ViewGroup.MarginLayoutParams
        // Zero until the pull passes the floor, then negative by the overshoot: offset 200 with
        // floor 160 gives -40, which lifts the taller view so its bottom stays at 160.
        params.topMargin = Math.min(0, mMinHeight - offset)
        layoutParams = params
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        log { "onFinish success:$success" }
        val duration = lottie.duration
        // Remaining time of the current pass: a duration of 1000ms at progress 0.25 returns 750.
        return ((1 - lottie.progress) * duration).toInt()
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        log { "onStartAnimator height:$height maxDragHeight:$maxDragHeight" }
        visibility = View.VISIBLE
        lottie.playAnimation()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY)
        )
        log { "onMeasure" }
    }

    override fun onAnimationRepeat(animation: Animator?) {
        log { "onAnimationRepeat" }
    }

    override fun onAnimationCancel(animation: Animator?) {
        log { "onAnimationCancel" }
    }

    override fun onAnimationEnd(animation: Animator?) {
        log { "onAnimationEnd" }
    }

    override fun onAnimationStart(animation: Animator?) {
        log { "onAnimationStart" }
    }
}
