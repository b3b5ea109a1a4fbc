/*
 * Adds a value row to InputItem. The parent constructor builds the header first; then this class
 * reads its own text and gravity attributes and inflates select_item_layout into itself, filling
 * the input and error text views. Setters update the stored string and the view together. The
 * error view here is a different TextView from the errorTv InputItem creates when wrapping
 * children.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelectItemLayout extends InputItem {
    public String inputMsg;
    public String hintMsg;
    public String errorMsg;
    public TextView inputTv;
    public TextView errorMsgTv;
    public int gravity;


    public SelectItemLayout(@NonNull Context context) {
        super(context);
        readSelectAttributes(context, null);
        initViews();
    }

    public SelectItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readSelectAttributes(context, attrs);
        initViews();
    }

    public SelectItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readSelectAttributes(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this goes through InputItem.addView, so with inputItemErrorAble set, the
        // inflated content is also wrapped with InputItem's own error text.
        View root = layoutInflater.inflate(R.layout.select_item_layout, this, true);
        inputTv = root.findViewById(R.id.inputTv);
        errorMsgTv = root.findViewById(R.id.errorMsgTv);

        inputTv.setText(inputMsg);
        inputTv.setHint(hintMsg);

        setErrorMsg(errorMsg);

        setTextGravity(gravity);
    }

    public final void readSelectAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Gravity falls back to RIGHT when the attribute is absent. Missing strings leave the text
        // and hint empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);

        errorMsg = typedArray.getString(R.styleable.InputItemStyleable_errorMsg);
        inputMsg = typedArray.getString(R.styleable.InputItemStyleable_inputMsg);
        hintMsg = typedArray.getString(R.styleable.InputItemStyleable_hintMsg);
        gravity = typedArray.getInt(R.styleable.InputItemStyleable_android_gravity, Gravity.RIGHT);
        typedArray.recycle();
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        // A null or empty message hides the error view entirely (GONE), so it takes no space.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsgTv.setVisibility(GONE);
        } else {
            errorMsgTv.setVisibility(VISIBLE);
            errorMsgTv.setText(errorMsg);
        }
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
        inputTv.setHint(hintMsg);
    }

    public void setInputMsg(String inputMsg) {
        this.inputMsg = inputMsg;
        inputTv.setText(inputMsg);
    }

    /**
     * One gravity drives both the value text and the error text. It is not stored back into the
     * gravity field.
     */
    public void setTextGravity(int gravity) {
        errorMsgTv.setGravity(gravity);
        inputTv.setGravity(gravity);
    }
}
