/*
 * Extends the standard seek bar drawing with a small white dot at each end of the track and a text
 * label centred on the thumb. setThumbValue replaces the label and triggers a redraw.
 */
package com.rentafen.android.decorate.ui.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.dortefen.house.unify.utils.UIUtils

/**
 * 录音播放进度条,两端绘制圆角,thumb上绘制文本
 */
class RecordPlayerSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    /**
     * Centre alignment makes the x passed to drawText the thumb's horizontal centre.
     */
    val paint: Paint = Paint().apply {
        color = Color.parseColor("#1fb081")
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
        style = Paint.Style.FILL
        textSize = UIUtils.sp2px(10).toFloat()
    }

    val circlePaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Shown until setThumbValue is first called.
     */
    private var thumbText: String = "00:00/00:00"

    /**
     * 半径
     */
    val radius: Float = UIUtils.dp2px(2f).toFloat()

    override fun onDraw(canvas: Canvas?) {
        // The super call draws the track and thumb first, so the dots and text paint over them.
        super.onDraw(canvas)
        // The text baseline is rect.top - ascent + (thumb height - text height) / 2, which centres
        // the text vertically on the thumb; e.g. a height of 40 with an ascent of -10 and a
        // descent of 3 puts the baseline at top + 10 + 13.5.
        canvas?.run {
            save()

            //获取thumb边界
            val rect = thumb.bounds

            //画左边圆角
            drawOval(0f, height / 2f - radius, radius * 2, height / 2f + radius, circlePaint)

            //画右边圆角
            drawOval(width - radius * 2, height / 2f - radius, width.toFloat(), height / 2f + radius, circlePaint)

            //测量文本宽度
            paint.measureText(thumbText)

            //绘制文本
            drawText(thumbText, rect.left + rect.width() / 2f ,
                    rect.top - paint.ascent() + (rect.height() - (paint.descent() - paint.ascent())) / 2f,paint)

            restore()
        }
    }

    fun setThumbValue(value: String) {
        thumbText = value
        // invalidate schedules onDraw so the new text appears.
        invalidate()
    }
}
