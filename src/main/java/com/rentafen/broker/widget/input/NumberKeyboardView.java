package com.rentafen.broker.widget.input;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The number keyboard of the input dialogs; its confirm key can be turned off while the value is
 * empty.
 */
public class NumberKeyboardView extends KeyboardView {

    public static final int KEY_CONFIRM = -4;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfirmBtnEnabled(boolean enabled) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes.length > 0 && key.codes[0] == KEY_CONFIRM) {
                key.label = enabled ? "确定" : "—";
            }
        }
        invalidateAllKeys();
    }
}
