/*
 * Drives a KeyboardView as a digit pad for one EditText at a time. attachInput picks the plain or
 * decimal key layout, hooks up keyListener and hides the system soft keyboard; each key press then
 * edits the field at its cursor. The field is expected to show the number followed by a unit of
 * unitLength characters, so after an edit the listener gets the text with that many trailing
 * characters cut off, while close and confirm are forwarded as they are.
 */
package app.numinput;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.rentafen.broker.widget.R;

import java.lang.reflect.Method;

public class KeyboardHelper {

    /**
     * Special primaryCode values handled by onKey; any other code is inserted as a character.
     */
    public static final int KEY_DELETE = -5;
    public static final int KEY_CONFIRM = -4;
    public static final int KEY_CLOSE = -3;
    public static final int KEY_SWITCH = -2;

    public EditText inputField;
    public KeyboardView keyboardView;
    public Context context;

    public boolean useDecimal;
    /**
     * Number of trailing unit characters cut from the text before it is passed to onInput.
     */
    public int unitLength;
    public InputMethodManager inputMethodManager;

    public interface InputListener {

        void onInput(String value);

        void onClose();

        void onConfirm();
    }

    public InputListener listener;
    /**
     * Layout resource last applied, compared in applyKeyboard to detect a layout change; 0 until
     * the first call.
     */
    public int keyboardResId;

    //region 构造

    public KeyboardHelper(Context context, @NonNull KeyboardView keyboardView, int unitLength) {
        this.context = context;
        this.keyboardView = keyboardView;
        this.unitLength = unitLength;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    //endregion

    //region Public API

    public void attachInput(EditText editText) {
        // useDecimal must already be set, since applyKeyboard reads it to choose the layout.
        inputField = editText;
        applyKeyboard();
        disableSystemKeyboard();
    }

    public final void disableSystemKeyboard() {
        try {
            // setShowSoftInputOnFocus is looked up by reflection; any failure is only printed, so
            // the soft keyboard is still hidden below.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(inputField, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    public boolean isUseDecimal() {
        return useDecimal;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setUseDecimal(boolean useDecimal) {
        this.useDecimal = useDecimal;
    }

    //endregion

    //region Keyboard setup

    public final void applyKeyboard() {
        int xmlLayoutResId = this.useDecimal ? R.xml.houseajk_keyboard_number_with_dot : R.xml.houseajk_keyboard_number;
        // A new Keyboard is built whenever the view already holds one or the chosen layout differs
        // from keyboardResId, so a change of useDecimal shows on the next attach.
        if (keyboardView.getKeyboard() != null || xmlLayoutResId != keyboardResId) {
            Keyboard keyboard = new Keyboard(context, xmlLayoutResId);
            keyboardView.setKeyboard(keyboard);
            keyboardResId = xmlLayoutResId;
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(keyListener);
    }

    //endregion

    //region Listener

    public KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        /**
         * 处理键盘点击事件
         *
         * @param primaryCode 点击键的固定code值
         * @param keyCodes    键盘响应的key值
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (inputField == null) {
                return;
            }

            Editable editable = inputField.getText();
            int start = inputField.getSelectionStart();
            if (primaryCode == KEY_DELETE) {//删除
                // Nothing is deleted with an empty field or the cursor at position 0.
                if (editable == null || editable.length() <= 0 || start <= 0) {
                    return;
                }
                editable.delete(start - 1, start);
                if (listener != null) {
                    String text = editable.toString();
                    // A field left fully empty sends no onInput. Example: '1' plus a one-character
                    // unit with the cursor at 1; deleting leaves only the unit, and cutting it
                    // reports ''.
                    if (!TextUtils.isEmpty(text) && text.length() >= 1) {
                        text = text.substring(0, text.length() - unitLength);
                        listener.onInput(text);
                    }
                }
            } else if (primaryCode == KEY_CLOSE) {//关闭
                if (listener != null) {
                    listener.onClose();
                }
            } else if (primaryCode == KEY_CONFIRM) {//确定
                if (listener != null) {
                    listener.onConfirm();
                }
            } else if (primaryCode == KEY_SWITCH) {//切换键，不处理
            } else {
                // Any other code is inserted at the cursor as a character; the callback fires only
                // if the text length actually changed.
                int length = editable.toString().length();
                editable.insert(start, Character.toString((char) primaryCode));
                String value = editable.toString();
                if (listener != null && value.length() != length) {
                    String result = editable.toString();
                    // An empty field is shown without a unit, so the first key gives e.g. '5',
                    // which is passed whole; '12' plus unit with the cursor at 2 becomes '123'
                    // plus unit and is reported as '123'.
                    if (!TextUtils.isEmpty(result) && result.length() > 1) {
                        result = result.substring(0, result.length() - unitLength);
                        listener.onInput(result);
                    } else {
                        listener.onInput(result);
                    }
                }
            }
        }


        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    //endregion
}
