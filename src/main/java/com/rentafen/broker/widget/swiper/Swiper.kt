/*
 * Shows the pages of a caller's RecyclerView adapter in a ViewPager2 that advances by itself on a
 * timer, with an indicator overlaid at the bottom and drawing clipped to a rounded rectangle. With
 * looping on, InfiniteLoopAdapter adds a copy page at each end, and updateCurrentItem jumps from a
 * copy to its real page once scrolling is idle. getRealPosition and getRealItemCount translate
 * pager positions back to the caller's. A main-looper Handler holds at most one pending swipe:
 * attach, becoming visible, touch release and data changes schedule it, while detach, hiding and
 * touch start remove it. A custom layout manager is placed into the pager at init so smooth page
 * changes use the configured duration and interpolator.
 */
package com.rentafen.broker.widget.swiper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Interpolator
import android.widget.FrameLayout

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.animation.Bezier
import com.rentafen.broker.widget.ktx.getValueByReflection
import com.rentafen.broker.widget.ktx.invokeByReflection
import com.rentafen.broker.widget.ktx.setValueByReflection
import com.rentafen.broker.widget.ktx.toDp

class Swiper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val TAG = "Swiper"
    /**
     * The only message code; the handler runs doSwipe for it, and both scheduleNextSwipe and
     * stopScheduleSwipe depend on it.
     */
    private val MESSAGE_SWIPE = 1

    private val mHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == MESSAGE_SWIPE) {
                doSwipe()
            }
        }
    }

    /**
     * Delay between automatic swipes, read from swipeInterval (default 3000). It is used only when
     * the next message is scheduled, so a new value applies from the next swipe on.
     */
    private var mSwipeIntervalMills = 3000L
    /**
     * Duration passed to the layout manager for smooth scrolls. setAnimationInterval changes it
     * and pushes it to mLayoutManager.
     */
    private var mAnimationIntervalMills = 300

    /**
     * Corner radius for mClipPath, read from android:radius with a default of 8dp. The path is
     * built only in updateClipPath, so it needs a size change before it takes effect.
     */
    private var mRadius = 0f
    private var mClipPath = Path()

    private lateinit var mIndicator: IndicatorView

    private lateinit var mViewPager: ViewPager2
    private lateinit var mLayoutManager: LinearLayoutManagerImpl

    private var mOriginAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    /**
     * The default callback ignores selections, so the pager callback can call it without a null
     * check.
     */
    private var mPageChangedCallback: OnPageChangeCallback = object : OnPageChangeCallback {

        override fun onPageSelected(position: Int) {}
    }
    /**
     * Decides whether setAdapter wraps the caller's adapter, whether the first page is 1 or 0, and
     * whether updateCurrentItem does anything.
     */
    private var mInfiniteLoopEnabled = true
    /**
     * True from ACTION_DOWN to ACTION_UP or ACTION_CANCEL on the pager's RecyclerView. While it is
     * set, doSwipe neither moves nor reschedules.
     */
    private var mIsTouching = false

    // Mirrors changes of the original adapter onto the wrapping infinite loop adapter
    private val mAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {

        // Null when looping is off, because then the pager holds the caller's adapter itself.
        val infiniteLoopAdapter
            get() = adapterInternal as? InfiniteLoopAdapter<*>

        // Each change callback below reloads the whole wrapper rather than forwarding the range.
        // Shifting positions by the leading copy page would not be enough, because the two copy
        // pages mirror the last and first real items. Each one then resets to the first real page
        // and reschedules.
        override fun onChanged() {
            infiniteLoopAdapter?.notifyDataSetChanged()
            onAdapterDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            infiniteLoopAdapter?.notifyDataSetChanged()
            onAdapterDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            infiniteLoopAdapter?.notifyDataSetChanged()
            onAdapterDataSetChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            infiniteLoopAdapter?.notifyDataSetChanged()
            onAdapterDataSetChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            infiniteLoopAdapter?.notifyDataSetChanged()
            onAdapterDataSetChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            infiniteLoopAdapter?.notifyDataSetChanged()
            onAdapterDataSetChanged()
        }
    }

    init {
        initialize(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Reports selections by real position, meaning the index in the caller's adapter and not the
     * pager's.
     */
    interface OnPageChangeCallback {

        fun onPageSelected(position: Int)
    }

    /**
     * Connects the pager to the indicator, the wrap-around jumps and the caller's callback. It
     * also watches raw touches, both to pause swiping and to learn the drag direction.
     */
    class ViewPager2OnPageChangedCallback(
        private val swiper: Swiper,
    ) : ViewPager2.OnPageChangeCallback(), View.OnTouchListener {

        /**
         * Starts at -1 so the first selection is always reported. After that, only changes of real
         * position are reported, so a jump from a copy page to its matching real page stays
         * silent.
         */
        private var currentRealPosition = -1
        /**
         * Set only by ACTION_MOVE, so automatic swipes use whichever direction the last drag left.
         */
        private var isMovingRight = false
        private var touchStartX = 0f

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            val rightPosition: Int
            val leftPosition: Int
            val percent: Float

            // ViewPager2 reports the left page as position and the offset toward position + 1. The
            // pair and the percent are chosen so the percent measures progress toward the page the
            // drag is heading to. For example, position 2 with an offset of 0.3 while dragging
            // left gives right 2, left 3 and a percent of 0.7.
            if (isMovingRight) {
                rightPosition = position + 1
                leftPosition = position
                percent = positionOffset
            } else {
                rightPosition = position
                leftPosition = position + 1
                percent = 1 - positionOffset
            }

            // Positions are converted so the indicator never sees copy pages: with 4 real items,
            // pager page 5 shows as dot 0.
            val realRightPosition = swiper.getRealPosition(rightPosition)
            val realLeftPosition = swiper.getRealPosition(leftPosition)
            swiper.mIndicator.update(swiper.getRealItemCount(), realRightPosition, realLeftPosition, percent)
        }

        /**
         * Wrap-around jumps are tried both on selection and when scrolling settles, because
         * updateCurrentItem does nothing until the state is idle.
         */
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            swiper.updateCurrentItem()
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            swiper.updateCurrentItem()

            val realPosition = swiper.getRealPosition(position)
            if (currentRealPosition != realPosition) {
                currentRealPosition = realPosition
                swiper.mPageChangedCallback.onPageSelected(currentRealPosition)
            }
        }

        /**
         * Runs as an OnTouchListener on the pager's inner RecyclerView, which createViewPager sets
         * up.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.x
                    swiper.onTouchStart()
                }
                MotionEvent.ACTION_MOVE -> {
                    val distance = event.x - touchStartX
                    isMovingRight = distance > 0.0f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchStartX = 0f
                    swiper.onTouchStop()
                }
            }

            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls as
            // usual.
            return false
        }
    }

    // Adds one extra page on each side of the delegate's items so the pager can wrap around
    class InfiniteLoopAdapter<VH : RecyclerView.ViewHolder>(
        val delegate: RecyclerView.Adapter<VH>,
    ) : RecyclerView.Adapter<VH>() {

        /**
         * A single item or none gets no copy pages, so nothing can wrap. With 4 real items there
         * are 6 pages: a copy of item 3, items 0 to 3, then a copy of item 0.
         */
        override fun getItemCount(): Int {
            val itemCount = this.delegate.itemCount
            return if (itemCount > 1) itemCount + 2 else itemCount
        }

        val realItemCount: Int
            get() = this.delegate.itemCount

        override fun getItemId(position: Int): Long {
            return this.delegate.getItemId(getRealPosition(position))
        }

        override fun getItemViewType(position: Int): Int {
            return this.delegate.getItemViewType(getRealPosition(position))
        }

        /**
         * Maps a pager page to a delegate index. With 6 pages, page 0 gives 3, page 5 gives 0 and
         * page 3 gives 2. With one item, page 0 would give 1 - 3 = -2, which the final coercion
         * turns into 0.
         */
        fun getRealPosition(position: Int): Int {
            if (getItemCount() == 0) {
                return position
            }

            return when (position) {
                0 -> getItemCount() - 3
                getItemCount() - 1 -> 0
                else -> position - 1
            }.coerceAtLeast(0)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            this.delegate.onBindViewHolder(holder, getRealPosition(position))
        }

        override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
            this.delegate.onBindViewHolder(holder, getRealPosition(position), payloads)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return this.delegate.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Replaces ViewPager2's own layout manager, so it has to reproduce the parts of that manager
     * the pager relies on: offscreen layout space and accessibility.
     */
    class LinearLayoutManagerImpl(val pager: ViewPager2) : LinearLayoutManager(pager.context) {

        /**
         * Duration in milliseconds for each smooth scroll that smoothScrollToPosition starts.
         * Swiper keeps it in sync with mAnimationIntervalMills.
         */
        var interval = 300
        var interpolator: Interpolator = Bezier.easeInOut

        /**
         * Size of one page along the scroll axis, without padding. It reads the pager's first
         * child, so it expects that child to exist.
         */
        private val pageSize: Int
            get() {
                val view = pager.getChildAt(0)
                return if (orientation == HORIZONTAL) {
                    view.width - view.paddingLeft - view.paddingRight
                } else {
                    view.height - view.paddingTop - view.paddingBottom
                }
            }

        // The accessibility helpers forward to ViewPager2's private accessibility provider
        private fun handlesLmPerformAccessibilityAction(action: Int): Boolean {
            return pager.getValueByReflection("mAccessibilityProvider")?.let {
                it.invokeByReflection("handlesLmPerformAccessibilityAction", arrayOf(Int::class.java), arrayOf(action)) as? Boolean
            } ?: false
        }

        private fun onLmInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfoCompat) {
            pager.getValueByReflection("mAccessibilityProvider")?.let {
                it.invokeByReflection("onLmInitializeAccessibilityNodeInfo", arrayOf(AccessibilityNodeInfoCompat::class.java), arrayOf(info))
            }
        }

        private fun onLmPerformAccessibilityAction(action: Int): Boolean {
            return pager.getValueByReflection("mAccessibilityProvider")?.let {
                it.invokeByReflection("onLmPerformAccessibilityAction", arrayOf(Int::class.java), arrayOf(action)) as? Boolean
            } ?: false
        }

        /**
         * This matches ViewPager2's offscreen-limit behavior. With offscreenPageLimit 1 and 1080
         * px pages, 1080 px of extra layout space is added on each side, so one neighbouring page
         * is laid out ahead of time.
         */
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            val limit = pager.offscreenPageLimit

            if (limit == ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                return
            }

            val pageLimit = limit * pageSize
            extraLayoutSpace[0] = pageLimit
            extraLayoutSpace[1] = pageLimit
        }

        override fun onInitializeAccessibilityNodeInfo(recycler: RecyclerView.Recycler, state: RecyclerView.State, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(recycler, state, info)
            onLmInitializeAccessibilityNodeInfo(info)
        }

        /**
         * The pager's provider handles an action only if it claims it. Any other action falls back
         * to LinearLayoutManager.
         */
        override fun performAccessibilityAction(recycler: RecyclerView.Recycler, state: RecyclerView.State, action: Int, args: Bundle?): Boolean {
            val handlesAction = handlesLmPerformAccessibilityAction(action)
            return if (handlesAction) onLmPerformAccessibilityAction(action) else super.performAccessibilityAction(recycler, state, action, args)
        }

        /**
         * Returning false keeps focus changes inside a page from scrolling the pager.
         */
        override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean {
            return false
        }

        /**
         * Smooth setCurrentItem calls on the pager lead here, so the animation uses interval and
         * interpolator instead of the default scroller.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
            if (recyclerView == null) {
                return
            }

            val scroller = SwiperSmoothScroller(interval, interpolator)
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }
    }

    /**
     * The adapter the pager actually holds; while looping this is the InfiniteLoopAdapter wrapper.
     */
    val adapterInternal: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = mViewPager.adapter

    /**
     * The caller's own adapter, as passed to setAdapter, without the wrapper.
     */
    val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = mOriginAdapter

    /**
     * onAttachedToWindow and onDetachedFromWindow start and end the swipe timer together with the
     * view's window lifetime.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleNextSwipe()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScheduleSwipe()
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath(w, h)
    }

    /**
     * Hiding removes the pending swipe and showing schedules one. Because scheduleNextSwipe skips
     * an existing message, no duplicate is queued.
     */
    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            scheduleNextSwipe()
        } else {
            stopScheduleSwipe()
        }
    }

    private fun createIndicator(): IndicatorView {
        return SwiperIndicatorView(context).apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                bottomMargin = 4.toDp(context).toInt()
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * The callback object is registered both as the page callback and as the touch listener, so
     * the drag direction it records is available to onPageScrolled.
     */
    private fun createViewPager(): ViewPager2 {
        val pageChangedCallback = ViewPager2OnPageChangedCallback(this)

        return ViewPager2(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT,
            )

            registerOnPageChangeCallback(pageChangedCallback)

            (getChildAt(0) as? RecyclerView)?.setOnTouchListener(pageChangedCallback)
        }
    }

    /**
     * Runs on the main looper when a swipe message is delivered. Off screen it only reschedules.
     * While touching, or with at most one real item, it returns without rescheduling; touch
     * release or a data change restarts it.
     */
    private fun doSwipe() {
        if (isViewVisibleOnScreen()) {
            if (mIsTouching) {
                return
            }

            val itemCount = getRealItemCount()
            if (itemCount <= 1) {
                return
            }

            // With looping on, this can reach the trailing copy page. The page callback then jumps
            // back to page 1 once the scroll is idle.
            val nextItem = mViewPager.currentItem + 1
            mViewPager.setCurrentItem(nextItem, true)
        }

        scheduleNextSwipe()
    }

    /**
     * getRealItemCount and getRealPosition report caller-side values whether or not the pager
     * holds the wrapper, and fall back to 0 or the position unchanged otherwise.
     */
    private fun getRealItemCount(): Int {
        val adapter = mViewPager.adapter

        return if (adapter is InfiniteLoopAdapter<*>) {
            adapter.realItemCount
        } else {
            adapter?.itemCount ?: 0
        }
    }

    private fun getRealPosition(position: Int): Int {
        val adapter = mViewPager.adapter

        return if (adapter is InfiniteLoopAdapter<*>) {
            adapter.getRealPosition(position)
        } else {
            position
        }
    }

    private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Needed so that draw, with its rounded clip, is called for this ViewGroup.
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(attrs, R.styleable.Swiper, defStyleAttr, defStyleRes)
        mSwipeIntervalMills = a.getInt(R.styleable.Swiper_swipeInterval, 3000).toLong()
        mAnimationIntervalMills = a.getInt(R.styleable.Swiper_animationInterval, 300)
        mRadius = a.getDimension(R.styleable.Swiper_android_radius, 8.toDp(context))
        a.recycle()

        // The custom layout manager must be installed before the pager is added and before any
        // adapter is set, so every scroll goes through it.
        mViewPager = createViewPager().also {
            mLayoutManager = LinearLayoutManagerImpl(it).apply {
                orientation = RecyclerView.HORIZONTAL
                interval = mAnimationIntervalMills
            }
            setLayoutManager(it, mLayoutManager)
            addView(it)
        }

        mIndicator = createIndicator().also {
            addView(it)
        }
    }

    /**
     * getGlobalVisibleRect returns false when the view is fully clipped or off screen. The height
     * check also excludes an empty visible area.
     */
    private fun isViewVisibleOnScreen(): Boolean {
        val rect = Rect()

        return getGlobalVisibleRect(rect) && rect.height() > 0
    }

    /**
     * Resets to the first real page, page 1 when looping and page 0 otherwise, then makes sure a
     * swipe is pending.
     */
    private fun onAdapterDataSetChanged() {
        mViewPager.setCurrentItem(if (mInfiniteLoopEnabled) 1 else 0, true)
        scheduleNextSwipe()
    }

    private fun onTouchStart() {
        mIsTouching = true
        stopScheduleSwipe()
    }

    private fun onTouchStop() {
        mIsTouching = false
        scheduleNextSwipe()
    }

    /**
     * Keeps at most one swipe message in the queue. Repeated calls from attach, visibility and
     * touch therefore do not speed up the auto-swipe.
     */
    private fun scheduleNextSwipe() {
        if (mHandler.hasMessages(MESSAGE_SWIPE, null)) {
            return
        }

        val message = mHandler.obtainMessage(MESSAGE_SWIPE)
        mHandler.sendMessageDelayed(message, mSwipeIntervalMills)
    }

    // Replaces ViewPager2's internal layout manager, including the references held by its helpers
    private fun setLayoutManager(pager: ViewPager2, layoutManager: LinearLayoutManager) {
        pager.setValueByReflection("mLayoutManager", layoutManager)
        pager.getValueByReflection("mPageTransformerAdapter")?.let {
            it.setValueByReflection("mLayoutManager", layoutManager)
        }
        (pager.getChildAt(0) as? RecyclerView)?.layoutManager = layoutManager
        pager.getValueByReflection("mScrollEventAdapter")?.let {
            it.setValueByReflection("mLayoutManager", layoutManager)
        }
    }

    /**
     * Removes every message and callback on this handler, and swipe messages are the only ones it
     * receives.
     */
    private fun stopScheduleSwipe() {
        this.mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The path is in view coordinates from the origin, so draw can clip to it directly.
     */
    private fun updateClipPath(width: Int, height: Int) {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val p = mClipPath
        p.reset()
        p.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW)
        p.close()
    }

    // Jumps from the padding pages at either end back to the matching real page
    private fun updateCurrentItem() {
        if (!mInfiniteLoopEnabled) {
            return
        }

        // Jumping during a drag or a settle would break the scroll in progress, so this waits for
        // the idle state.
        if (this.mViewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE) {
            return
        }

        val adapter = mViewPager.adapter
        val itemCount = adapter?.itemCount ?: 0

        // Fewer than 3 pages means the wrapper added no copies.
        if (itemCount < 3) {
            return
        }

        // Copy pages are replaced by their real twins without animation. With 6 pages, page 0
        // becomes page 4 (item 3) and page 5 becomes page 1 (item 0).
        val currentItem = mViewPager.currentItem
        if (currentItem == 0) {
            this.mViewPager.setCurrentItem(itemCount - 2, false)
        } else if (currentItem == itemCount - 1) {
            this.mViewPager.setCurrentItem(1, false)
        }
    }

    /**
     * Clips children and the indicator to the rounded path, then restores the canvas to the saved
     * count.
     */
    override fun draw(canvas: Canvas) {
        val count = canvas.save()
        canvas.clipPath(mClipPath)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }

    /**
     * The observer moves from the previous caller adapter to the new one, so changes to the old
     * adapter no longer reach the pager.
     */
    fun <VH : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<VH>?) {
        this.mOriginAdapter?.unregisterAdapterDataObserver(mAdapterDataObserver)
        this.mOriginAdapter = adapter
        adapter?.registerAdapterDataObserver(mAdapterDataObserver)

        // A null adapter is passed straight through. Only a non-null adapter with looping on gets
        // wrapped.
        mViewPager.adapter = if (mInfiniteLoopEnabled && adapter != null) InfiniteLoopAdapter(adapter) else adapter

        // Page 1 is the first real item when wrapped. The jump is not animated.
        if (mInfiniteLoopEnabled) {
            mViewPager.setCurrentItem(1, false)
        }

        val msg = StringBuilder("infinite ")
        msg.append(mInfiniteLoopEnabled).append(" current ")
        msg.append(mViewPager.currentItem)
    }

    fun setAnimationInterpolator(interpolator: Interpolator) {
        mLayoutManager.interpolator = interpolator
    }

    fun setAnimationInterval(mills: Int) {
        mAnimationIntervalMills = mills
        mLayoutManager.interval = mAnimationIntervalMills
    }

    /**
     * Rebuilds the pager adapter in the new mode and keeps the same real item on screen. The
     * pager's current page is read before setAdapter changes it.
     */
    fun setInfiniteLoopEnabled(enabled: Boolean) {
        if (mInfiniteLoopEnabled == enabled) {
            return
        }

        mInfiniteLoopEnabled = enabled

        val position = mViewPager.currentItem
        setAdapter(adapter)

        // When turning looping on, real index p becomes page p + 1; for example, with 4 items,
        // page 2 becomes 3.
        val newPosition = if (enabled) {
            when (position) {
                0 -> 1
                getRealItemCount() -> 0
                else -> position + 1
            }
        } else {
            // When turning looping off, pages are mapped back to real indices: with 4 items, page
            // 0 becomes 3, page 5 becomes 0 and page 3 becomes 2.
            when (position) {
                0 -> getRealItemCount() - 1
                getRealItemCount() + 1 -> 0
                else -> position - 1
            }
        }.coerceAtLeast(0)

        mViewPager.setCurrentItem(newPosition, false)
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setOnPageChangedCallback(callback: OnPageChangeCallback) {
        this.mPageChangedCallback = callback
    }

    /**
     * The currently pending swipe keeps its old delay; the new value applies from the next
     * scheduling.
     */
    fun setSwipeInterval(mills: Long) {
        mSwipeIntervalMills = mills
    }
}
