/*
 * A vertical container that inflates indicator_edittext_layout and shows a live character count
 * for its input field. The constructor must read attributes and inflate before bindViews looks up
 * the input and count views. Only an input that is found gets the count watcher and the
 * scroll-handling touch listener. countWatcher reads maxLength on every edit, so the count text
 * and its colour follow the current limit.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class IndicatorEditText extends LinearLayout {

    public TextView countView;
    public EditText inputView;
    /**
     * Created along with the object, before the constructor body runs, but attached to the input
     * only by bindViews.
     */
    public TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (inputView != null && countView != null) {
                int count = TextUtils.isEmpty(inputView.getText()) ? 0
                    : inputView.getText().length();

                // Integer.MAX_VALUE means no limit and shows only the count, e.g. 7. Otherwise it
                // shows count/limit, e.g. 12/10, which turns the error colour because 12 exceeds
                // 10.
                countView.setText(count + (maxLength == Integer.MAX_VALUE ? ""
                    : "/" + maxLength));
                if (count > maxLength){
                    countView.setTextColor(getResources().getColor(R.color.brokerErrorColor));
                } else {
                    countView.setTextColor(getResources().getColor(R.color.brokerLightGrayColor));
                }
            }
        }
    };

    /**
     * Read as inputMaxLength, with a default of 10. Without any attributes it stays 10.
     */
    public int maxLength = 10;
    /**
     * Read from the errorMsg attribute; null when no attributes are given.
     */
    public String errorMessage;

    public IndicatorEditText(Context context) {
        this(context, null);
    }

    public IndicatorEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        initAttributes(context, attrs);
        bindViews();

        bindScrollTouch();
    }

    /**
     * Whatever value is passed, the layout is set to VERTICAL.
     */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(VERTICAL);
    }

    public final void initAttributes(Context context, @Nullable AttributeSet attrs){
        if (attrs != null){
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);
            maxLength = a.getInt(R.styleable.InputItemStyleable_inputMaxLength,10);
            errorMessage = a.getString(R.styleable.InputItemStyleable_errorMsg);
            a.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.indicator_edittext_layout, this, true);
    }

    public final void bindViews(){
        inputView = (EditText) findViewById(R.id.table_input);
        countView = (TextView)findViewById(R.id.input_count);

        if (inputView!=null){
            inputView.addTextChangedListener(countWatcher);
        }
    }

    public final void bindScrollTouch(){
        if (inputView != null){
            inputView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    int preY = 0;
                    // The direction is taken from the first historical sample of this event. A
                    // finger moving down gives -1, asking whether the input can scroll up; a
                    // finger moving up gives 1, asking about scrolling down. With no history, it
                    // stays 0.
                    if(event.getHistorySize()>=1){
                        preY = event.getY() - event.getHistoricalY(0) > 0 ? -1 : 1;
                    }


                    if (inputView.canScrollVertically(preY)) {
                        // Disallow the touch request for parent scroll on touch of child view
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        // Let the parent intercept touches again once the finger is lifted
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    // Returning false lets the EditText's own touch handling run as well.
                    return false;
                }
            });
        }
    }
}
