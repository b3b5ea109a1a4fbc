/*
 * Bottom dialog for entering a number with a unit through KeyboardHelper. show applies the bean's
 * dot setting, texts and default value; every key edit returns via onInput into updateText, which
 * normalises it into currentValue and redraws the field as number plus unit. Confirm runs submit,
 * which writes currentValue into the bean and reports the bean through the result callback.
 */
package app.numinput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.input.InputDialog;
import com.rentafen.broker.widget.input.NumberDataBean;
import com.rentafen.broker.widget.input.NumberKeyboardView;

public class NumberInputDialog extends BaseInputDialog<NumberDataBean, NumberDataBean> {

    /**
     * Upper bound on the length of currentValue; longer text is cut to this many characters.
     */
    public static final int MAX_LENGTH = 100000;

    public TextView promptView;
    public EditText inputEdit;
    public TextView infoView;

    public String currentValue;
    public KeyboardHelper keyboardHelper;
    public NumberKeyboardView keyboardView;

    public NumberInputDialog(Context context, NumberDataBean bean) {
        // initViews runs inside this super call, so the view fields it assigns must stay without
        // initializers, which would run afterwards and overwrite them.
        super(context, bean);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(InputDialog dialog) {

        keyboardView = dialog.findViewById(R.id.keyboard);
        // The unit length lets KeyboardHelper cut the unit from the field text; the bean's unit
        // must not be null here.
        keyboardHelper = new KeyboardHelper(context, keyboardView, bean.getUnit().length());
        keyboardHelper.setListener(new KeyboardHelper.InputListener() {
            @Override
            public void onInput(String value) {
                updateText(value);
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                submit();
            }
        });

        inputEdit = dialog.findViewById(R.id.et_input_value);
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.attachInput(inputEdit);
                // Consuming the touch keeps the EditText from handling it itself, so a tap only
                // re-attaches the custom keyboard.
                return true;
            }
        });

        infoView = dialog.findViewById(R.id.tv_input_info);

        promptView = dialog.findViewById(R.id.tv_prompt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_number_keyboard;
    }

    @Override
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // Only a supportDot of exactly '0' selects the plain layout; any other value, null
        // included, selects the decimal one, and it must be set before attachInput.
        if ("0".equals(bean.getSupportDot())) {
            keyboardHelper.setUseDecimal(false);
        } else {
            keyboardHelper.setUseDecimal(true);
        }
        keyboardHelper.attachInput(inputEdit);
        infoView.setText(bean.getTitle());
        promptView.setText(bean.getDesc());

        updateText(bean.getDefaultValue());
    }

    public final void submit() {
        if (!TextUtils.isEmpty(currentValue)) {
            String value = currentValue;
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            bean.setDefaultValue(value);

            if (resultCallback != null) {
                resultCallback.onResult(bean);
            }

            dialog.dismiss();
        } else {
            // With nothing entered, confirming only disables the confirm key.
            keyboardView.setConfirmBtnEnabled(false);
        }
    }

    public final void updateText(String text) {
        String value = text == null ? "" : text;
        // A lone '.' becomes '0.'; with a dot, a trailing extra dot is dropped, e.g. '1..' gives
        // '1.' and '1.5.' gives '1.5'.
        if (".".equals(value)) {
            value = "0.";
        }

        int index = value.indexOf(".");
        if (index != -1) {
            String integer = value.substring(0, index);
            String decimal = value.substring(index);
            if (decimal.length() > 1 && decimal.endsWith(".")) {
                decimal = decimal.substring(0, decimal.length() - 1);
            }
            value = integer + decimal;
        } else {
            // Without a dot, one leading zero is removed, so '05' becomes '5' while a lone '0'
            // stays.
            if (value.length() > 1 && value.startsWith("0")) {
                value = value.substring(1);
            }
        }

        if (value.length() > MAX_LENGTH) {
            currentValue = value.substring(0, MAX_LENGTH);
        } else {
            currentValue = value;
        }

        if (!TextUtils.isEmpty(currentValue)) {
            String content = currentValue + bean.getUnit();
            inputEdit.setText(content);
            // The cursor goes before the unit so new digits land inside the number.
            inputEdit.setSelection(currentValue.length());
        } else {
            inputEdit.setText("");
        }

        // Confirm is enabled exactly when currentValue is non-empty.
        if (currentValue.length() >= 1) {
            keyboardView.setConfirmBtnEnabled(true);
        } else {
            keyboardView.setConfirmBtnEnabled(false);
        }
    }
}
