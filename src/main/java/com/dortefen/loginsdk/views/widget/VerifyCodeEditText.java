package com.dortefen.loginsdk.views.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input of an SMS or voice code: digits only, as many as the code has boxes.
 */
public class VerifyCodeEditText extends EditText {

    int boxCount = 6;
    VerifyCodeWatcher.VerifyCodeChangeListener listener;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setBoxCount(boxCount);
        addTextChangedListener(new VerifyCodeWatcher(this));
    }

    public void setBoxCount(int count) {
        boxCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public void setVerifyCodeChangeListener(VerifyCodeWatcher.VerifyCodeChangeListener listener) {
        this.listener = listener;
    }

    public String getTextString() {
        return getText().toString();
    }

    public void clearInput() {
        setText("");
    }
}
