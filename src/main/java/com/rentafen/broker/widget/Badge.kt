/*
 * Draws a small pill-shaped badge that shows a number, a fallback string once the number exceeds a
 * maximum, or a plain dot with no text. Style attributes seed the fill color, border, dot mode,
 * count, max count and overflow text at construction. The count-related setters rebuild the text
 * through updateText, which goes through setText to request a relayout and redraw. onMeasure sizes
 * the view from the text width and a fixed height, adding the border thickness on each side when a
 * border is on. onDraw fills a fully rounded rectangle, strokes an optional border over it and
 * centers the text.
 */
package com.rentafen.broker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.rentafen.broker.widget.ktx.toDp
import com.rentafen.broker.widget.ktx.toSp
import com.dortefen.house.unify.utils.UIUtils
import kotlin.ranges.coerceAtLeast

open class Badge : View {

    /**
     * Paints are built lazily on first use, so they pick up the colors assigned in initialize;
     * after that, each color setter updates both the field and its paint.
     */
    private val mBadgePaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        newBadgePaint()
    }
    private val mBorderPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        newBorderPaint()
    }
    private val mTextPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        newTextPaint()
    }

    /**
     * Stroke width of the border. onMeasure adds it twice to each dimension, and onDraw insets
     * shapes by half of it.
     */
    private val BORDER_WIDTH = UIUtils.dp2px(1f)

    @ColorInt
    private var mBadgeColor = Color.RED

    @ColorInt
    private var mBorderColor: Int = Color.WHITE

    @ColorInt
    private var mTextColor: Int = Color.WHITE

    private var mText: String = ""
    private var mCount: Int = 0
    private var mMaxCount: Int = 99
    /**
     * Replaces the number when mCount exceeds mMaxCount; with the defaults, a count of 100 shows
     * the overflow content while 99 shows "99".
     */
    private var mMaxCountContent = DEFAULT_MAX_COUNT_CONTENT
    private var mHasBorder = false
    private var mIsDot = false

    constructor(context: Context) : super(context) {
        initialize(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs, defStyle, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes) {
        initialize(context, attrs, defStyle, defStyleRes)
    }

    private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // read from attr
        val badgeStyle =
            context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyleAttr, defStyleRes)

        // 未设置颜色时采用 brokerErrorColor 填充
        mBadgeColor = badgeStyle.getColor(
            R.styleable.Badge_color,
            ResourcesCompat.getColor(badgeStyle.resources, R.color.brokerErrorColor, context.theme)
        )

        // 未设置 boolean 时采用定义时的默认值
        mHasBorder = badgeStyle.getBoolean(R.styleable.Badge_broder, mHasBorder)
        mIsDot = badgeStyle.getBoolean(R.styleable.Badge_dot, mIsDot)

        mCount = badgeStyle.getInt(R.styleable.Badge_count, mCount)
        mMaxCount = badgeStyle.getInt(R.styleable.Badge_maxCount, mMaxCount)
        // getString gives null when the attribute is unset, so the default overflow text is kept.
        mMaxCountContent = badgeStyle.getString(R.styleable.Badge_maxCountContent) ?: mMaxCountContent

        // The TypedArray must be recycled after reading; no attribute may be read from badgeStyle
        // past this point.
        badgeStyle.recycle()

        // 默认边框和文字均为白色
        mTextColor = ResourcesCompat.getColor(resources, R.color.brokerWhiteColor, context.theme)
        // Text and border colors come from a resource rather than from attributes, so only the
        // textColor and borderColor setters can change them.
        mBorderColor = mTextColor

        // Builds the first text from the values read above; for example, count 120 with maxCount
        // 99 yields the overflow content.
        updateText()
    }


    private fun newBadgePaint(): Paint {
        val badgePaint = Paint()
        badgePaint.color = mBadgeColor
        badgePaint.style = Paint.Style.FILL
        badgePaint.isAntiAlias = true
        return badgePaint
    }

    private fun newBorderPaint(): Paint {
        val borderPaint = Paint()
        borderPaint.color = mBorderColor
        borderPaint.strokeWidth = BORDER_WIDTH
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        return borderPaint
    }

    private fun newTextPaint(): Paint {
        val textPaint = Paint()
        textPaint.color = mTextColor
        textPaint.textSize = 12.toSp(context)
        textPaint.isAntiAlias = true
        return textPaint
    }

    private fun updateText() {
        setText(
            if (mCount > mMaxCount) {
                mMaxCountContent
            } else {
                mCount.toString()
            }
        )
    }

    /*==== public setters and getters =======*/

    @get:ColorInt
    var borderColor: Int
        get() = mBorderColor
        set(value) {
            mBorderColor = value
            mBorderPaint.color = value
            postInvalidate()
        }

    var color: Int
        get() = mBadgeColor
        set(value) {
            mBadgeColor = value
            mBadgePaint.color = value
            postInvalidate()
        }

    var count: Int
        get() = mCount
        set(value) {
            mCount = value
            updateText()
        }

    var maxCount: Int
        get() = mMaxCount
        set(value) {
            mMaxCount = value
            updateText()
        }

    var maxCountContent: String
        get() = mMaxCountContent
        set(value) {
            mMaxCountContent = value
            updateText()
        }

    /**
     * Text set here is replaced the next time count, maxCount or maxCountContent changes. The
     * width depends on the text, so this requests a new layout as well as a redraw.
     */
    fun setText(text: String) {
        mText = text
        requestLayout()
        postInvalidate()
    }

    @get:ColorInt
    var textColor: Int
        get() = mTextColor
        set(value) {
            mTextColor = value
            mTextPaint.color = value
            postInvalidate()
        }

    var hasBorder: Boolean
        /**
         * Java callers see hasBorder() and setBorder(boolean) instead of the default accessor
         * names.
         */
        @JvmName("hasBorder")
        get() = mHasBorder
        @JvmName("setBorder")
        set(value) {
            mHasBorder = value
            // The border changes the measured size, so a new layout is needed, not just a redraw.
            requestLayout()
            postInvalidate()
        }

    var isDot: Boolean
        get() = mIsDot
        set(value) {
            mIsDot = value
            // Dot mode changes both height and width in onMeasure, so this relayouts.
            requestLayout()
            postInvalidate()
        }

    /*==== public setters and getters =======*/

    /*==== life cycle  ========*/
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The measured size already includes the border padding when mHasBorder is set.
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()

        // Fill and stroke share one rect, inset by half the stroke width so the stroke's outer
        // edge meets the view bounds. A corner radius of height/2 makes both ends semicircles.
        if (mHasBorder) {
            canvas.drawRoundRect(
                BORDER_WIDTH / 2,
                BORDER_WIDTH / 2,
                width - BORDER_WIDTH / 2,
                height - BORDER_WIDTH / 2,
                height / 2,
                height / 2,
                mBadgePaint
            )
            canvas.drawRoundRect(
                BORDER_WIDTH / 2,
                BORDER_WIDTH / 2,
                width - BORDER_WIDTH / 2,
                height - BORDER_WIDTH / 2,
                height / 2,
                height / 2,
                mBorderPaint
            )

        } else {
            // Without a border, the fill covers the full bounds.
            canvas.drawRoundRect(0f, 0f, width, height, height / 2, height / 2, mBadgePaint)
        }

        if (mText.isNotEmpty() && !mIsDot) {

            val rect = Rect()
            mTextPaint.getTextBounds(mText, 0, (mText.length - 1).coerceAtLeast(0), rect)

            val fontMetrics = mTextPaint.fontMetrics
            // The else branch is the centering formula height/2 - (top + bottom)/2. The overflow
            // string instead gets half the font's full height as its baseline, which does not
            // depend on the view height.
            val baseline = if (TextUtils.equals(mText, DEFAULT_MAX_COUNT_CONTENT)) {
                (fontMetrics.bottom - fontMetrics.top) / 2
            } else {
                (fontMetrics.bottom + height - fontMetrics.top) / 2 - fontMetrics.bottom
            }
            // Horizontal centering: x is half the width left over after the text's advance width.
            canvas.drawText(mText, (width - mTextPaint.measureText(mText)) / 2, baseline, mTextPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are not honored: super.onMeasure runs, but its result is
        // replaced below by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightNormalDp = if (mIsDot) {
            HEIGHT_WITHOUT_TEXT
        } else {
            HEIGHT_WITH_TEXT
        }.toDp(context)  // 标准高

        // 如果是 dot 直接是规定长度
        // 如果是数字，内容的长度一半填充
        val width =
            if (mIsDot) {
                // A dot is square, so width equals height.
                heightNormalDp
            } else {
                // Half the height serves as padding around the text. For example, with a height of
                // 32, text measuring 10 gives max(10 + 16, 32) = 32, a circle; text measuring 40
                // gives 56, a pill.
                val halfHeightDp = heightNormalDp / 2
                (mTextPaint.measureText(mText) + halfHeightDp).coerceAtLeast(heightNormalDp)
            }

        if (mHasBorder) {
            // The border adds its width on both sides, so a 1-pixel border grows each dimension by
            // 2; toInt truncates any fraction.
            setMeasuredDimension((width + BORDER_WIDTH * 2).toInt(), (heightNormalDp + BORDER_WIDTH * 2).toInt())

        } else {
            setMeasuredDimension(width.toInt(), heightNormalDp.toInt())
        }
    }
    /*==== life cycle =======*/
}
