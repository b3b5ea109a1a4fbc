/*
 * Centers a TextView's text and one compound drawable as a group by translating the canvas.
 * drawCompoundDrawable picks the first non-null drawable in left, top, right, bottom order and
 * sets the view's gravity to push the content toward that side. alignDrawable then shifts the
 * canvas back by half of the leftover space. The translation affects only what is drawn on this
 * canvas afterwards, so both calls must come before the text and drawables are drawn.
 */
package com.rentafen.android.decorate.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public final class TextDrawableAligner {

    // Shifts the canvas so that the text together with its compound drawable is centered in the view
    public static void alignDrawable(TextView textView, Canvas canvas, Drawable drawable, int gravity) {
        int padding = textView.getCompoundDrawablePadding();
        // Gravity values other than the four sides match no case and leave the canvas untouched.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT: {
                // Width of the group: drawable, gap, measured text and horizontal padding.
                // Example: a view 300 wide with drawable 40, gap 8, text 100 and padding 12 + 12
                // gives a total of 172, so the canvas moves (300 - 172) / 2 = 64 px.
                float total = drawable.getIntrinsicWidth()
                        + padding
                        + textView.getPaint().measureText(textView.getText().toString())
                        + textView.getPaddingLeft()
                        + textView.getPaddingRight();
                // LEFT gravity packs the content at the left, so the shift is positive, to the
                // right; for RIGHT the same amount is applied to the left.
                int direction = gravity == Gravity.LEFT ? 1 : -1;
                canvas.translate(direction * (textView.getWidth() - total) / 2, 0);
                break;
            }
            case Gravity.TOP:
            case Gravity.BOTTOM: {
                // The height counts a single line of text, descent minus ascent, plus the
                // drawable, gap and vertical padding.
                Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
                float total = drawable.getIntrinsicHeight()
                        + padding
                        + (fontMetrics.descent - fontMetrics.ascent)
                        + textView.getPaddingTop()
                        + textView.getPaddingBottom();
                int direction = gravity == Gravity.TOP ? 1 : -1;
                canvas.translate(0, direction * (textView.getHeight() - total) / 2);
                break;
            }
        }
    }

    /**
     * Only the first non-null drawable in left, top, right, bottom order sets the gravity and is
     * used for alignment; any others are ignored here.
     */
    public static void drawCompoundDrawable(TextView textView, Canvas canvas) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (null == drawables)
            return;
        if (null != drawables[0]) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            alignDrawable(textView, canvas, drawables[0], Gravity.LEFT);
        } else if (null != drawables[1]) {
            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            alignDrawable(textView, canvas, drawables[1], Gravity.TOP);
        } else if (null != drawables[2]) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            alignDrawable(textView, canvas, drawables[2], Gravity.RIGHT);
        } else if (null != drawables[3]) {
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            alignDrawable(textView, canvas, drawables[3], Gravity.BOTTOM);
        }
    }
}
