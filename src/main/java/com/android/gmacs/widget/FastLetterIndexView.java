package com.android.gmacs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside a contact list: draws the given letters top to bottom and tells its
 * listener which letter the finger is on, with the touch event, as it moves.
 */
public class FastLetterIndexView extends View {

    public interface OnTouchLetterListener {
        void onTouchLetter(MotionEvent event, int index, String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = new ArrayList<>();
    private OnTouchLetterListener listener;
    private int maxDisplayHeight;

    public FastLetterIndexView(Context context) {
        this(context, null);
    }

    public FastLetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetter(List<String> letters) {
        this.letters = letters != null ? letters : new ArrayList<String>();
        invalidate();
    }

    public void setMaxDisplayHeight(int maxDisplayHeight) {
        this.maxDisplayHeight = maxDisplayHeight;
        invalidate();
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        int height = maxDisplayHeight > 0 ? Math.min(maxDisplayHeight, getHeight()) : getHeight();
        return letters.isEmpty() ? 0 : Math.min(height / (float) letters.size(), paint.getTextSize() * 1.6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float top = (getHeight() - row * letters.size()) / 2;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, top + row * (i + 1) - row / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        if (listener == null || row == 0) {
            return super.onTouchEvent(event);
        }
        float top = (getHeight() - row * letters.size()) / 2;
        int index = Math.max(0, Math.min(letters.size() - 1, (int) ((event.getY() - top) / row)));
        listener.onTouchLetter(event, index, letters.get(index));
        return true;
    }
}
