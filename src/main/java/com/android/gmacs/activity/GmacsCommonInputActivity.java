/*
 * Shows a text entry screen for an extra review, with a character limit and a "length/limit"
 * counter. Its settings come from the intent extras maxCount, isCanEdit and text. onTextChanged
 * cuts any input longer than maxCount and keeps the counter current. The right title button hides
 * the keyboard and returns the text under EXTRA_INPUT_TEXT with RESULT_OK.
 */
package com.android.gmacs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.gmacs.R;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 评价相关输入使用的Activity
 */
public class GmacsCommonInputActivity extends BaseActivity implements TextWatcher {
    /**
     * The extra key under which the finished text is returned to the caller.
     */
    public static String EXTRA_INPUT_TEXT = "inputText";
    public EditText editText;
    public TextView countView;
    /**
     * Limit used when the intent has no maxCount extra.
     */
    public int maxCount = 100;
    public boolean canEdit;
    public String initialText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmacs_common_input);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleBar.titleView.setText("补充评价");
        editText = (EditText) findViewById(R.id.editText);
        countView = (TextView) findViewById(R.id.textCount);
        (editText).addTextChangedListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            maxCount = intent.getIntExtra("maxCount", 100);
            canEdit = intent.getBooleanExtra("isCanEdit", false);
            /**
             * 获取初始文字
             */
            CharSequence text = intent.getCharSequenceExtra("text");
            // A missing text extra leaves initialText null and nothing is prefilled.
            initialText = text != null ? text.toString() : null;
            if (!TextUtils.isEmpty(initialText)) {
                editText.setText(initialText);
                // Places the cursor after the prefilled text.
                editText.setSelection(initialText.length());
            }
        }
        countView.setText(String.format("%d/%d", editText.getText().length(), maxCount));
        // canEdit defaults to false, so without isCanEdit set to true the field cannot take focus.
        editText.setFocusable(canEdit);
        titleBar.setRightText("完成");
        titleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Hides the keyboard before the screen finishes and returns its result.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(),
                            0); //强制隐藏键盘
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_INPUT_TEXT, editText.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable message = editText.getText();
        // Keeps the first maxCount characters and puts the cursor back, clamped to the new length.
        // For example, with maxCount 100, a paste that makes 105 characters with the cursor at 105
        // leaves 100 characters with the cursor at 100. The setText call fires this method again,
        // but the length is now within the limit, so no second cut happens.
        if (message.length() > maxCount) {
            int selEndIndex = Selection.getSelectionEnd(message);
            String str = message.toString();
            String newStr = str.substring(0, maxCount);
            editText.setText(newStr);
            message = editText.getText();
            if (selEndIndex > message.length()) {
                selEndIndex = message.length();
            }
            Selection.setSelection(message, selEndIndex);
        }
        // Reads the length from the text as re-read after any cut, so the counter never shows more
        // than maxCount.
        countView.setText(String.format("%d/%d", message.length(), maxCount));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
