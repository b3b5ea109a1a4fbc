package com.dortefen.loginsdk.views.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells a listener of each change of a code input and when all its boxes are filled.
 */
public class VerifyCodeWatcher implements TextWatcher {

    public interface VerifyCodeChangeListener {
        void onVerifyCodeChanged(CharSequence inputText, int start, int before, int count);

        void onInputComplete(CharSequence s);
    }

    private final VerifyCodeEditText editText;

    VerifyCodeWatcher(VerifyCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        VerifyCodeChangeListener listener = editText.listener;
        if (listener != null) {
            listener.onVerifyCodeChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        VerifyCodeChangeListener listener = editText.listener;
        if (listener != null && s.length() == editText.boxCount) {
            listener.onInputComplete(s);
        }
    }
}
