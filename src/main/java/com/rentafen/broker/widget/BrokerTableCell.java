/*
 * A form row widget inflates a layout with optional dividers, an icon, a title and three
 * alternative value areas, and shows one area according to an input mode. The constructor reads
 * the XML attributes into fields, then initViews binds the child views, applies those fields and
 * points hintView at the value text of the current mode. Validators registered on the cell check
 * hintView's text in validate, which reports the first failure inline or as a toast. Clicks
 * anywhere on the row are forwarded to an optional listener.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

import validation.InputValidator;

public class BrokerTableCell extends FrameLayout {

    /**
     * INPUT_MODES and ERROR_MODES list the constants in declaration order, and the integer XML
     * attributes are used as indexes into those arrays.
     */
    public enum InputMode {
        NONE,
        SELECT,
        INPUT
    }

    public enum ErrorMode {
        INLINE,
        TOAST
    }

    public interface TableCellClickListener {
        void onTableCellClick(BrokerTableCell cell);
    }

    public String title;
    public String hint;

    /**
     * validate checks these in insertion order; addValidator keeps the entries unique by equals.
     */
    public ArrayList<InputValidator> validators = new ArrayList<>();
    public boolean redPoint;
    public String inputSuffix;
    public InputMode inputMode;
    public ErrorMode errorMode;

    public View dividerTopView;
    public ImageView iconView;
    public boolean iconShown;
    public Drawable iconDrawable;
    public TextView titleView;
    public TextView hintView;
    public ImageView redPointView;
    public TextView inputSuffixView;
    public LinearLayout noneInputLayout;
    public LinearLayout selectInputLayout;
    public LinearLayout textInputLayout;
    public View dividerBottomView;
    public boolean dividerTopShown;
    public boolean dividerBottomShown;
    public TableCellClickListener tableCellClickListener;

    public static final InputMode[] INPUT_MODES = new InputMode[]{
            InputMode.NONE, InputMode.SELECT, InputMode.INPUT
    };

    public static final ErrorMode[] ERROR_MODES = new ErrorMode[]{
            ErrorMode.INLINE, ErrorMode.TOAST
    };

    public BrokerTableCell(@NonNull Context context) {
        this(context,null);
    }

    public BrokerTableCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerTableCell(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute is copied into a field before recycle, because initViews runs after
        // recycling and reads only the fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BrokerTableCell, defStyleAttr, 0);

        dividerTopShown = typedArray.getBoolean(R.styleable.BrokerTableCell_dividerTopShown, false);
        dividerBottomShown = typedArray.getBoolean(R.styleable.BrokerTableCell_dividerBottomShown, false);
        iconShown = typedArray.getBoolean(R.styleable.BrokerTableCell_iconShown, false);
        // The drawable is loaded only when the icon is enabled, so with iconShown false
        // iconDrawable stays null and the icon view gets no image.
        if (iconShown) {
            iconDrawable = typedArray.getDrawable(R.styleable.BrokerTableCell_iconRes);
        }
        title = typedArray.getString(R.styleable.BrokerTableCell_title);
        hint = typedArray.getString(R.styleable.BrokerTableCell_hint);

        // The int indexes ERROR_MODES directly: 0 selects INLINE and 1 selects TOAST, and the
        // default of 0 gives INLINE when the attribute is absent. A value past the end of the
        // array throws ArrayIndexOutOfBoundsException.
        int errorModeInt = typedArray.getInt(R.styleable.BrokerTableCell_errorMode, 0);
        errorMode = ERROR_MODES[errorModeInt];


        int inputModeInt = typedArray.getInt(R.styleable.BrokerTableCell_inputMode, 0);
        inputMode = INPUT_MODES[inputModeInt];
        // Each mode reads only its own extra attribute, so redPoint stays false unless the mode is
        // NONE, and inputSuffix stays null unless the mode is INPUT.
        if (inputMode == InputMode.NONE) {
            redPoint = typedArray.getBoolean(R.styleable.BrokerTableCell_inputMode_none_red_point, false);
        } else if (inputMode == InputMode.INPUT) {
            inputSuffix = typedArray.getString(R.styleable.BrokerTableCell_inputMode_input_suffix);
        }

        typedArray.recycle();

        initViews();
    }

    public void addValidator(InputValidator validator) {
        if (!validators.contains(validator)) {
            validators.add(validator);
        }
    }

    public void removeValidator(InputValidator validator) {
        validators.remove(validator);
    }

    /**
     * Returns true when no validators are registered. Stops at the first validator that rejects
     * the current text and returns false without running the rest.
     */
    public boolean validate() {
        for (InputValidator validator : validators) {
            if (!validator.isValid(hintView.getText().toString())) {
                // Inline mode clears the entered text and shows the error message as the hint in
                // the error colour, so the user's value is gone; toast mode keeps the text.
                if (errorMode == ErrorMode.INLINE) {
                    hintView.setText("");
                    hintView.setHint(validator.getErrorMessage());
                    hintView.setHintTextColor(
                            ContextCompat.getColor(getContext(), R.color.brokerErrorColor));
                } else {
                    Toast.makeText(getContext(), validator.getErrorMessage(), Toast.LENGTH_SHORT)
                            .show();
                }

                return false;
            }
        }
        return true;
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.table_cell, this, true);

        dividerTopView = findViewById(R.id.table_cell_divider_top);
        dividerBottomView = findViewById(R.id.table_cell_divider_bottom);
        iconView = ((ImageView) findViewById(R.id.table_cell_icon));
        titleView = ((TextView) findViewById(R.id.table_cell_title));

        noneInputLayout = (LinearLayout) findViewById(R.id.table_cell_input_none);
        selectInputLayout = (LinearLayout) findViewById(R.id.table_cell_input_select);
        textInputLayout = (LinearLayout) findViewById(R.id.table_cell_input_input);

        // hintView is bound here from the construction-time mode. setMode later switches the
        // visible layout and rebinds hintView to the new mode's field.
        switch (inputMode) {
            case NONE:
                hintView = (TextView) findViewById(R.id.table_cell_input_none_hint);
                break;
            case SELECT:
                hintView = (TextView) findViewById(R.id.table_cell_input_select_hint);
                break;
            case INPUT:
                hintView = (TextView) findViewById(R.id.table_cell_input_input_hint);
                break;
            default:
                break;
        }
        redPointView = (ImageView) findViewById(R.id.table_cell_input_none_red_point);
        inputSuffixView = ((TextView) findViewById(R.id.table_cell_input_input_suffix));

        dividerTopView.setVisibility(dividerTopShown ? View.VISIBLE : View.GONE);
        dividerBottomView.setVisibility(dividerBottomShown ? View.VISIBLE : View.GONE);
        iconView.setVisibility(iconShown ? View.VISIBLE : View.GONE);
        iconView.setImageDrawable(iconDrawable);
        titleView.setText(title);
        // At construction the stored hint is shown as a placeholder, whereas setHint writes its
        // value as real text, which validate then checks.
        hintView.setHint(hint);

        refreshInputMode();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (tableCellClickListener != null) {
                    tableCellClickListener.onTableCellClick(BrokerTableCell.this);
                }
            }
        });

        // The watcher is attached only to the view bound at construction; fields that setMode
        // binds later do not get it.
        hintView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                hintView.requestLayout();
            }
        });
    }

    /**
     * Shows exactly one of the three value areas; NONE also updates the red dot and INPUT copies
     * the stored suffix into its label.
     */
    public final void refreshInputMode() {
        switch (inputMode) {
            case NONE:
                redPointView.setVisibility(redPoint ? VISIBLE : GONE);
                noneInputLayout.setVisibility(VISIBLE);
                selectInputLayout.setVisibility(GONE);
                textInputLayout.setVisibility(GONE);
                break;
            case SELECT:
                noneInputLayout.setVisibility(GONE);
                selectInputLayout.setVisibility(VISIBLE);
                textInputLayout.setVisibility(GONE);
                break;
            case INPUT:
                inputSuffixView.setText(inputSuffix);
                noneInputLayout.setVisibility(GONE);
                selectInputLayout.setVisibility(GONE);
                textInputLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public String getHint() {
        return hint;
    }

    public boolean getIconShown() {
        return iconShown;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public boolean getRedPoint() {
        return redPoint;
    }

    public String getTitle() {
        return title;
    }

    public void setDividerBottomShown(boolean dividerBottomShown) {
        this.dividerBottomShown = dividerBottomShown;
        dividerBottomView.setVisibility(dividerBottomShown ? VISIBLE : GONE);
    }

    public void setDividerTopShown(boolean dividerTopShown) {
        this.dividerTopShown = dividerTopShown;
        dividerTopView.setVisibility(dividerTopShown ? VISIBLE : GONE);
    }

    /**
     * Writes the value as text rather than as a hint, into whichever field hintView currently
     * points to.
     */
    public void setHint(String hint) {
        this.hint = hint;
        hintView.setText(hint);
    }

    public void setIconShown(boolean iconShown) {
        this.iconShown = iconShown;
        iconView.setVisibility(iconShown ? VISIBLE : GONE);
    }

    /**
     * Changes only the label, not the inputSuffix field, so a later refreshInputMode in INPUT mode
     * puts the stored suffix back.
     */
    public void setInputInputSuffixText(String suffix) {
        if (inputSuffixView != null) {
            inputSuffixView.setText(suffix);
        }
    }

    public void setInputType(int type) {
        if (hintView != null) {
            hintView.setInputType(type);
        }
    }

    /**
     * Rebinds hintView so that later setHint, setInputType and validate act on the field of the
     * new mode; text and hint already in the old field are not carried over.
     */
    public void setMode(InputMode mode) {
        this.inputMode = mode;
        switch (mode) {
            case NONE:
                hintView = (TextView) findViewById(R.id.table_cell_input_none_hint);
                break;
            case SELECT:
                hintView = (TextView) findViewById(R.id.table_cell_input_select_hint);
                break;
            case INPUT:
                hintView = (TextView) findViewById(R.id.table_cell_input_input_hint);
                break;
            default:
                break;
        }
        refreshInputMode();
    }

    public void setOnTableCellClickListener(TableCellClickListener listener) {
        this.tableCellClickListener = listener;
    }

    /**
     * Skips the view update when the value is unchanged.
     */
    public void setRedPoint(boolean redPoint) {
        if (this.redPoint == redPoint) {
            return;
        }

        this.redPoint = redPoint;
        redPointView.setVisibility(redPoint ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
}
