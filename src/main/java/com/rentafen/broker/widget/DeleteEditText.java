/*
 * An EditText that shows a clear icon as its right compound drawable and empties the text when
 * that icon is tapped. The icon appears only when the showDeleteIcon attribute is true, the field
 * is focused and enabled, and it holds text. Focus, text and enabled changes each recompute this
 * through setClearIconVisible. Touches are checked in onTouchEvent before the normal EditText
 * handling runs.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import util.DensityUtil;

public class DeleteEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public boolean focused;
    public Drawable clearIconDrawable;
    /**
     * Stays null when no attributes are given, in which case setClearIconVisible never changes the
     * drawables.
     */
    public Boolean showDeleteIcon;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, @Nullable AttributeSet attrs){
        // In the layout editor preview, no icon is prepared and no listeners are attached.
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.InputItemStyleable);
            showDeleteIcon = a.getBoolean(R.styleable.InputItemStyleable_showDeleteIcon, false);

            a.recycle();
        }

        // Index 2 is the right drawable; one set in XML is reused, otherwise the default delete
        // icon is loaded.
        clearIconDrawable = getCompoundDrawables()[2];
        if (clearIconDrawable == null){
            clearIconDrawable = getResources().getDrawable(R.drawable.comm_search_icon_delete);
        }

        // Explicit bounds of 16 by 15 dp, converted by DensityUtil.dpToPx, are needed because
        // setCompoundDrawables draws with whatever bounds the drawable already has.
        clearIconDrawable.setBounds(0, 0, (int) DensityUtil.dpToPx(getContext(),16),(int)DensityUtil.dpToPx(getContext(),15));
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public boolean handleClearTouch(MotionEvent event){
        boolean consumed = false;
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP
            && getCompoundDrawables()[2] != null){

            // The hit area runs from where the right drawable and its padding begin to the inner
            // edge of the right padding. With width 300, total right padding 60 and right padding
            // 10, it accepts x between 240 and 290, exclusive.
            boolean touchable = event.getX()> (getWidth()
                -getTotalPaddingRight()) && event.getX() < (getWidth() - getPaddingRight());

            if (touchable) {
                this.setText("");
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleClearTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Text changes made while unfocused, such as a programmatic setText, leave the icon as it
        // is.
        if (focused) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (!enabled) {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        if (Boolean.TRUE.equals(showDeleteIcon)) {

            visible = visible && isEnabled();

            Drawable drawable = visible ? clearIconDrawable : null;

            // The left, top and bottom drawables are passed back unchanged, so only the right slot
            // is swapped.
            setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], drawable,
                getCompoundDrawables()[3]);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        this.focused = b;
        if (focused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }
}
