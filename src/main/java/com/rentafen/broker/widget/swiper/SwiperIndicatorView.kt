/*
 * Draws a row of swiper page dots sized and coloured from the last state passed to update. update
 * stores total, current, next and offset, toggles visibility, posts a relayout when the count
 * changes and always posts a redraw. onMeasure then sizes the view for one wide dot plus narrow
 * ones, and onDraw walks the dots left to right through drawIndicators. Narrow dots are circles
 * and wider ones are round rectangles, while a narrow current or next dot mid-swipe gets a colour
 * blended between the two paints. Both constructors run initialize, which fills in the sizes and
 * paints the other methods read.
 */
package com.rentafen.broker.widget.swiper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.ktx.toDp

/**
 * SwiperIndicatorView is used as Indicator View. Call [update] to update swiper indicator states.
 */
class SwiperIndicatorView : IndicatorView {
    private val TAG = "DefaultIndicator"

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    /**
     * indicator dot widths
     */
    private var mDotMinWidth = 0f
    /**
     * mDotMinWidth is both the narrow dot width and the row height; mDotMaxWidth is the width of a
     * fully expanded dot.
     */
    private var mDotMaxWidth = 0f

    /**
     * paddings between dots
     */
    private var mDotPadding = 0f

    /**
     *  indicator total item count
     */
    private var mTotalItemCount = 0
    /**
     * The dots that grow and shrink during a swipe, with mOffset (0 to 1) saying how far the swipe
     * has gone.
     */
    private var mCurrentItem = 0
    private var mNextItem = 0

    /**
     * current slide offset
     */
    private var mOffset = 0f

    /**
     * indicator paints
     */
    private val mRoundRectPaint = Paint()
    private val mChangingCirclePaint = Paint()
    private val mCirclePaint = Paint()
    private val mBorderPaint = Paint()
    /**
     * Inset applied to every shape so its border stroke stays inside the dot's box.
     */
    private var mStrokeWidth = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawIndicators(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no items the view takes no space.
        if (mTotalItemCount == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        // This is one expanded dot plus n-1 narrow dots and n-1 gaps: with 4 dp dots, 4 dp
        // padding, a 12 dp max and 3 dots it is 4+4+4+4+12 = 28 dp wide and 4 dp tall.
        val width = mDotPadding * (mTotalItemCount - 1) + mDotMinWidth * (mTotalItemCount - 1) + mDotMaxWidth
        val height = mDotMinWidth
        setMeasuredDimension(width.toInt(), height.toInt())
    }

    override fun update(total: Int, current: Int, next: Int, offset: Float) {
        // One page or fewer needs no indicator.
        visibility = if (total <= 1) GONE else VISIBLE
        if (mTotalItemCount != total) {
            mTotalItemCount = total
            // Only a new count changes the measured size, so layout is requested just then; post
            // queues both calls on the view's UI thread.
            post { requestLayout() }
        }
        mCurrentItem = current
        mNextItem = next
        mOffset = offset
        post { invalidate() }
    }

    @ColorInt
    private fun getColor(@ColorRes id: Int) = ResourcesCompat.getColor(resources, id, context.theme)

    private fun initialize(context: Context, attrs: AttributeSet?) {
        mDotMinWidth = 4.toDp(context)
        mDotPadding = 4.toDp(context)
        mDotMaxWidth = 12.toDp(context)
        mStrokeWidth = 0.5.toDp(context)

        //round rectangle
        mRoundRectPaint.color = getColor(R.color.brokerPrimaryColor)
        mRoundRectPaint.isAntiAlias = true
        //unselected circle
        mCirclePaint.color = getColor(R.color.brokerWhiteColor)
        mCirclePaint.isAntiAlias = true
        // Alpha is on the 0–255 scale, so unselected dots are drawn mostly transparent.
        mCirclePaint.alpha = 80
        // circle border
        mBorderPaint.color = getColor(R.color.brokerTitleTextColor)
        mBorderPaint.style = Paint.Style.STROKE
        mBorderPaint.strokeJoin = Paint.Join.ROUND
        mBorderPaint.strokeWidth = 0.5.toDp(context)
        mBorderPaint.isAntiAlias = true
        mBorderPaint.alpha = 19
        // for change circle
        mChangingCirclePaint.isAntiAlias = true
        mChangingCirclePaint.alpha = 80
    }

    /**
     * draw indicators.
     * 1. just draw unselected circle for small sized dot.
     * 2. just draw round rect for big sized dot.
     * 3. if paging, draw slide animation for both inactive and active to transform from circle to round rect
     */
    private fun drawIndicators(canvas: Canvas) {
        var indicatorLeft = 0.0f
        var indicatorWidth = 0.0f
        val indicatorHeight = mDotMinWidth
        val indicatorRadius = indicatorHeight / 2

        // threshold calculation for both change(circle to roundRect) animation and roundRect color
        val scale = mDotMinWidth / mDotMaxWidth
        val threshold = 1 - scale

        for (i in 0 until mTotalItemCount) {
            // Current and next widths add up to min+max, so the row length matches onMeasure. For
            // example, offset 0 gives 4 and 12 dp, offset 0.5 gives 10 and 6 dp, and past 2/3 the
            // clamps give 12 and 4 dp.
            indicatorWidth = if (i == mCurrentItem) {
                mDotMinWidth + mDotMaxWidth * mOffset
            } else if (i == mNextItem) {
                mDotMaxWidth * (1.0f - mOffset)
            } else {
                mDotMinWidth
            }

            indicatorWidth = indicatorWidth.coerceIn(mDotMinWidth, mDotMaxWidth)

            if (indicatorWidth > mDotMinWidth) {
                drawRoundRect(canvas, indicatorLeft, indicatorWidth, indicatorHeight, mRoundRectPaint)
            } else {
                if (mOffset != 1.0f && mOffset != 0.0f && (i == mCurrentItem || i == mNextItem)) {
                    // This maps offset from threshold..1 onto a blend ratio of 0..1. For example,
                    // offset 5/6 gives (5/6-2/3)*3 = 0.5, halfway between the round-rect and
                    // circle colours.
                    val width = (mOffset - threshold) / scale
                    val color = ColorUtils.blendARGB(mRoundRectPaint.color, mCirclePaint.color, width)
                    if (i == mCurrentItem) {
                        mChangingCirclePaint.color = color
                        drawCircle(canvas, indicatorLeft, indicatorRadius, mChangingCirclePaint)
                    } else if (i == mNextItem) {
                        mChangingCirclePaint.color = color
                        drawCircle(canvas, indicatorLeft, indicatorRadius, mChangingCirclePaint)
                    }
                } else {
                    drawCircle(canvas, indicatorLeft, indicatorRadius, mCirclePaint)
                }
            }
            // Advancing by the drawn width lets a widened dot push the later dots right.
            indicatorLeft += indicatorWidth + mDotPadding
        }
    }

    private fun drawRoundRect(canvas: Canvas, left: Float, width: Float, height: Float, paint: Paint) {
        // Shrinking the box by the stroke on each side keeps the border inside the view, and a
        // radius of half the inset height makes the ends semicircles.
        val radius = height / 2 - mStrokeWidth
        canvas.drawRoundRect(left + mStrokeWidth, 0.0f + mStrokeWidth, left + width - mStrokeWidth, height - mStrokeWidth, radius, radius, paint)
        canvas.drawRoundRect(left + mStrokeWidth, 0.0f + mStrokeWidth, left + width - mStrokeWidth, height - mStrokeWidth, radius, radius, mBorderPaint)
    }

    private fun drawCircle(canvas: Canvas, left: Float, radius: Float, paint: Paint) {
        // The centre sits one radius in from left and half the dot height down, so the circle
        // fills a min-width square.
        canvas.drawCircle(left + radius, radius, radius - mStrokeWidth, paint)
        canvas.drawCircle(left + radius, radius, radius - mStrokeWidth, mBorderPaint)
    }
}
