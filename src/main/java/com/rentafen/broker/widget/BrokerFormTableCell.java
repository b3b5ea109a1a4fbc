/*
 * A single form row that inflates one of six layouts chosen by its type attribute, binds whichever
 * child views that layout contains, and keeps a character counter, a clear button and a password
 * toggle in step with the input text. Every constructor ends in initAttrs, which reads the styled
 * attributes, sets the type, inflates, finds the child views and then applies the values through
 * the public setters. Each edit then passes through the text watcher, which trims the text to the
 * limit and refreshes the clear button and counter in that order. Setting an outer click listener
 * turns the input into a tap target that forwards to that listener.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BrokerFormTableCell extends RelativeLayout {

    /**
     * These values index layoutIds directly, so the order of the array must match them: 0 plain
     * row up to 5 password row.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TEXT_FIELD = 1;
    public static final int TYPE_INPUT = 2;
    public static final int TYPE_FETCH_CODE = 3;
    public static final int TYPE_HOUSE = 4;
    public static final int TYPE_PASSWORD = 5;
    public final String TAG = BrokerFormTableCell.class.getSimpleName();
    public final int[] layoutIds = new int[] {
            R.layout.broker_widget_form_table_cell,
            R.layout.broker_widget_form_table_cell_text_field,
            R.layout.broker_widget_form_table_cell_input,
            R.layout.broker_widget_form_table_cell_fetch_code,
            R.layout.broker_widget_form_table_cell_house,
            R.layout.broker_widget_form_table_cell_pwd
    };
    /**
     * A view field stays null whenever the inflated layout has no view with that id, which is why
     * most accessors and setters below check for null first.
     */
    public TextView requireView;
    public TextView titleView;
    public EditText editText;
    public TextView countView;
    public ImageView clearView;
    public ImageView hideIcon;
    public FetchCodeButton fetchCodeButton;
    public ImageView rightArrow;
    public View topDivider;
    public View bottomDivider;
    @Nullable
    public TextView errorView;
    /**
     * The listener given to setOnClickListener, kept so that taps on the input can be passed on to
     * it.
     */
    public View.OnClickListener clickListener;
    public View.OnClickListener inputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            // Passes the cell itself rather than the EditText, and only while the cell is
            // clickable, so callers see the same source whether the row or its input was tapped.
            if (isClickable() && clickListener != null) clickListener.onClick(BrokerFormTableCell.this);
        }
    };
    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            // Clearing goes through the text watcher, so the clear button and counter update as
            // for any other edit.
            if (editText != null) editText.setText("");
        }
    };
    /**
     * Starts false; the first toggle tap switches to masked password input with the closed icon
     * and sets it true, and the next tap switches to visible password input with the open icon and
     * sets it false.
     */
    public boolean passwordVisible = false;
    public View.OnClickListener passwordToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            if (editText != null && hideIcon != null) {
                if (!passwordVisible) {
                    hideIcon.setImageResource(R.drawable.login_icon_password_close);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // A password input type makes the EditText use a monospace typeface, so the
                    // normal typeface is set again after the switch.
                    editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    passwordVisible = true;
                } else {
                    hideIcon.setImageResource(R.drawable.login_icon_password_open);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = false;
                }
                // Puts the cursor back at the end of the text after the input type change.
                editText.setSelection(editText.getText().toString().length());
            }
        }
    };
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming comes first so the clear button and counter see the trimmed text. Deleting
            // inside afterTextChanged fires the watcher again, and that second pass stops because
            // the text is then within the limit.
            enforceMaxLength(s);
            updateClearVisibility();
            updateCount();
        }
    };

    /**
     * Integer.MAX_VALUE, the attribute default, means no limit; updateCount then shows only the
     * current count.
     */
    public int maxLength;

    public boolean showClear;

    /**
     * When true, the clear button shows even on empty text, as long as showClear is also true.
     */
    public boolean alwaysShowClear;

    /**
     * Switches both counting and trimming from raw length to countSmartChars.
     */
    public boolean smartCount = false;

    /**
     * Chooses the layout and is read by setTitle and updateClearVisibility, so it must be set
     * before either runs.
     */
    public int type;

    /**
     * Each constructor hands its style arguments to initAttrs, so a cell built in code gets the
     * same defaults as an XML cell with no attributes.
     */
    public BrokerFormTableCell(@NonNull Context context) {
        super(context);
        initAttrs(context, null, 0, 0);
    }

    public BrokerFormTableCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initAttrs(context, attrs, 0, 0);
    }

    public BrokerFormTableCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    public BrokerFormTableCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run after inflateLayout; any id missing from the chosen layout leaves its field null.
     */
    public void findViews() {
        requireView = findViewById(R.id.table_cell_require);
        titleView = findViewById(R.id.table_cell_title);
        editText = findViewById(R.id.table_cell_input);
        countView = findViewById(R.id.table_cell_input_count);
        clearView = findViewById(R.id.table_cell_clear);
        hideIcon = findViewById(R.id.table_cell_hide_icon);
        rightArrow = findViewById(R.id.table_cell_right_arrow);
        fetchCodeButton = findViewById(R.id.table_cell_fetch_code);
        topDivider = findViewById(R.id.table_cell_top_divider);
        bottomDivider = findViewById(R.id.table_cell_bottom_divider);
        errorView = findViewById(R.id.tv_error);
    }

    @LayoutRes
    public int getLayoutForType(int type) {
        // Types outside 0..5 get 0 instead of an array index, for example type 7 returns 0 while
        // type 2 returns the input layout.
        if (type < TYPE_NORMAL || type > TYPE_PASSWORD) {
            return 0;
        }
        return layoutIds[type];
    }

    public FetchCodeButton getFetchCodeButton() {
        return fetchCodeButton;
    }

    public InputFilter[] getFilters() {
        // These getters return fallbacks when the layout has no input: an empty filter array here,
        // then null hint, 0 for IME options and input type, and -1 for the line limits.
        if (editText == null) return new InputFilter[0];
        return editText.getFilters();
    }

    public CharSequence getHint() {
        if (editText == null) return null;
        return editText.getHint();
    }

    public int getImeOptions() {
        if (editText == null) return 0;
        return editText.getImeOptions();
    }

    public int getInputType() {
        if (editText == null) return 0;
        return editText.getInputType();
    }

    /**
     * This limit is kept by enforceMaxLength, not by an InputFilter, so getFilters does not
     * reflect it.
     */
    public int getMaxLength() {
        return maxLength;
    }

    public int getMaxLines() {
        if (editText == null) return -1;
        return editText.getMaxLines();
    }

    public int getMinLines() {
        if (editText == null) return -1;
        return editText.getMinLines();
    }

    /**
     * 只适用于中英文字数统计，通过该方法获取到的字数是根据一个中文或英文或者数字是一个字来进行判断的
     */
    public int getSmartCount() {
        if (editText != null) {
            return countSmartChars(editText.getText().toString());
        }
        return 0;
    }

    public Editable getText() {
        if (editText == null) return null;
        return editText.getText();
    }

    public CharSequence getTitle() {
        if (titleView == null) return null;
        return titleView.getText();
    }

    public int getType() {
        return type;
    }

    public View inflateLayout(@LayoutRes int layoutRes) {
        // With attachToRoot true the layout becomes a child of this cell, and the returned view is
        // the cell itself.
        return LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BrokerFormTableCell, defStyleAttr, defStyleRes);
        int type = ta.getInt(R.styleable.BrokerFormTableCell_type, TYPE_NORMAL);
        String title = ta.getString(R.styleable.BrokerFormTableCell_title);
        String hint = ta.getString(R.styleable.BrokerFormTableCell_android_hint);
        String text = ta.getString(R.styleable.BrokerFormTableCell_android_text);
        // Absent attributes fall back to no length limit, -1 for line counts as "leave the
        // layout's value", and multi-line text input.
        int maxLength = ta.getInt(R.styleable.BrokerFormTableCell_android_maxLength, Integer.MAX_VALUE);
        int maxLines = ta.getInt(R.styleable.BrokerFormTableCell_android_maxLines, -1);
        int minLines = ta.getInt(R.styleable.BrokerFormTableCell_android_minLines, -1);
        int inputType = ta.getInt(R.styleable.BrokerFormTableCell_android_inputType, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        int imeOptions = ta.getInt(R.styleable.BrokerFormTableCell_android_imeOptions, 0);
        boolean require = ta.getBoolean(R.styleable.BrokerFormTableCell_require, false);
        boolean showClear = ta.getBoolean(R.styleable.BrokerFormTableCell_showClear, true);
        boolean alwaysShowClear = ta.getBoolean(R.styleable.BrokerFormTableCell_alwaysShowClear, false);
        boolean showTopDivider = ta.getBoolean(R.styleable.BrokerFormTableCell_showTopDivider, false);
        boolean showBottomDivider = ta.getBoolean(R.styleable.BrokerFormTableCell_showBottomDivider, false);
        boolean showRightArrow = ta.getBoolean(R.styleable.BrokerFormTableCell_showRightArrow, false);

        boolean newStyle = ta.getBoolean(R.styleable.BrokerFormTableCell_newStyle, false);

        // Every value is read into locals before recycling, since the TypedArray must not be used
        // afterwards.
        ta.recycle();

        // 设置背景色默认为白
        if (getBackground() == null)
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.brokerWhiteColor));

        // The type is set before inflating and before setTitle, which hides an empty title only
        // for text field cells.
        setType(type);
        inflateLayout(getLayoutForType(type));
        findViews();

        setTitle(title);
        setHint(hint);
        // The text watcher is not attached yet, so this initial text is not trimmed to maxLength;
        // setMaxLength and the clear setters below still refresh the counter and clear button for
        // it.
        setText(text);
        setMaxLength(maxLength);
        // -1 means the attribute was absent, so the layout's own line limits are kept.
        if (maxLines != -1) {
            setMaxLines(maxLines);
        }
        if (minLines != -1) {
            setMinLines(minLines);
        }
        setInputType(inputType);
        setImeOptions(imeOptions);
        setRequire(require);
        setShowClear(showClear);
        setAlwaysShowClear(alwaysShowClear);
        setShowTopDivider(showTopDivider);
        setShowBottomDivider(showBottomDivider);
        setShowRightArrow(showRightArrow);

        setupInputTouchListener();

        // Listeners are attached only after all initial values are applied, so those setters do
        // not trigger trimming or forwarded clicks.
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
            editText.setOnClickListener(inputClickListener);
        }
        if (clearView != null) {
            clearView.setOnClickListener(clearClickListener);
        }
        if (hideIcon != null) {
            hideIcon.setOnClickListener(passwordToggleListener);
        }

        // 新样式：去掉输入框左右边距
        if (type == TYPE_TEXT_FIELD && newStyle) {
            // Relies on the text field layout containing the input view with margin-capable layout
            // params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            editText.setLayoutParams(layoutParams);
        }
    }

    public boolean isAlwaysShowClear() {
        return alwaysShowClear;
    }

    public boolean isShowClear() {
        return showClear;
    }

    public boolean isRequireVisible() {
        // The visibility checks report false when the layout has no such view.
        return requireView != null && requireView.getVisibility() == VISIBLE;
    }

    public boolean isBottomDividerVisible() {
        return bottomDivider != null && bottomDivider.getVisibility() == VISIBLE;
    }

    public boolean isRightArrowVisible() {
        return rightArrow != null && rightArrow.getVisibility() == VISIBLE;
    }

    public boolean isTopDividerVisible() {
        return topDivider != null && topDivider.getVisibility() == VISIBLE;
    }

    public void setAlwaysShowClear(boolean alwaysShowClear) {
        this.alwaysShowClear = alwaysShowClear;
        updateClearVisibility();
    }

    public void setFilters(InputFilter[] filters) {
        if (editText != null) {
            editText.setFilters(filters);
        }
    }

    public void setHint(CharSequence hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setImeOptions(int imeOptions) {
        if (editText != null) {
            editText.setImeOptions(imeOptions);
        }
    }

    public void setInputType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The cell is always full width and wraps its height, whatever the caller passes; params
        // must not be null.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        updateCount();
    }

    public void setMaxLines(int maxLines) {
        if (editText != null) {
            editText.setMaxLines(maxLines);
        }
    }

    public void setMinLines(int minLines) {
        if (editText != null) {
            editText.setMinLines(minLines);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
        // A non-null listener makes the input non-focusable, so a tap reaches inputClickListener
        // instead of starting text entry; passing null makes it focusable again. The input view
        // must exist here.
        editText.setFocusable(l == null);
        super.setOnClickListener(l);
    }

    public void setRequire(boolean require) {
        if (requireView != null) {
            // INVISIBLE keeps the marker's space in the row, unlike the GONE used for the dividers
            // and arrow.
            requireView.setVisibility(require ? VISIBLE : INVISIBLE);
        }
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(showBottomDivider ? VISIBLE : GONE);
        }
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
        updateClearVisibility();
    }

    public void setShowRightArrow(boolean showRightArrow) {
        if (rightArrow != null) {
            rightArrow.setVisibility(showRightArrow ? VISIBLE : GONE);
        }
    }

    public void setShowTopDivider(boolean showTopDivider) {
        if (topDivider != null) {
            topDivider.setVisibility(showTopDivider ? VISIBLE : GONE);
        }
    }

    public void setSmartCount(boolean smartCount) {
        this.smartCount = smartCount;
    }

    public void setText(CharSequence text) {
        if (editText != null) {
            editText.setText(text);
            // Null text puts the cursor at 0; otherwise it goes after the last character.
            editText.setSelection(text == null ? 0 : editText.getText().length());
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            // Only text field cells hide an empty title; other types keep the title view visible
            // with empty text.
            if (type == TYPE_TEXT_FIELD) {
                titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            }
        }
    }

    /**
     * 输入框可滚动时禁止父控件拦截触摸事件
     */
    public final void setupInputTouchListener() {
        if (editText != null) {
            editText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (editText == null) {
                        return false;
                    }
                    // Compares the current Y with the oldest historical Y: a finger moving down,
                    // say 280 to 300, gives -1 (can the text scroll up), moving up gives 1, and an
                    // event with no history gives 0.
                    int direction = event.getHistorySize() >= 1 ? (event.getY() - event.getHistoricalY(0) > 0 ? -1 : 1) : 0;
                    boolean fullScrollable = editText.canScrollVertically(direction);
                    // While the input can still scroll that way the parent may not intercept, so
                    // the text scrolls instead of the page; returning false lets the EditText
                    // handle the event as usual.
                    v.getParent().requestDisallowInterceptTouchEvent(fullScrollable);
                    return false;
                }
            });
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 统计一个输入法字符数，不区分中英文字符所占字节数，一个中英文字符计为1
     * @return 返回字符数
     */
    public final int countSmartChars(String s) {
        // Counts only CJK unified ideographs, ASCII letters and ASCII digits as one each; spaces,
        // punctuation and other characters add nothing, so "ab 中1!" counts 4.
        if ( s == null || TextUtils.isEmpty(s)) {
            return 0;
        }
        char[] cs = s.toCharArray();
        int count = 0;
        // Works per UTF-16 char, so each half of a surrogate pair is tested on its own.
        for ( int i = 0; i < cs.length; i++) {
            if ((Character.UnicodeBlock.of(cs[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)){
                count = count + 1;
            }
            if ( cs[i] >= 65 && cs[i]<= 90 || cs[i]>= 97 && cs[i] <= 122 ) {
                count = count + 1;  //判断是否大小写字母
            }
            if ( cs[i] >=48 && cs[i] <= 57 ) { //判断是否数字0-9
                count = count + 1;
            }
        }
        return count;
    }

    public void enforceMaxLength(Editable s) {
        // Plain mode cuts at maxLength chars. Smart mode cuts where the smart count first passes
        // the limit, e.g. limit 3 and "a b c d" is cut to "a b c ", keeping the trailing space
        // because it counts nothing.
        if (!smartCount) {
            if (s.length() > maxLength) {
                s.delete(maxLength, s.length());
            }
        } else {
            if (countSmartChars(s.toString()) > maxLength) {
                s.delete(smartCutIndex(s.toString(), maxLength), s.length());
            }
        }
    }

    private int smartCutIndex(String s, int limit) {
        // Index of the character that takes the smart count past the limit.
        for (int i = 1; i <= s.length(); i++) {
            // Returns the last prefix length still within the limit, which is the index to delete
            // from.
            if (countSmartChars(s.substring(0, i)) > limit) {
                return i - 1;
            }
        }
        // Reached when no prefix passes the limit, so deleting from here removes nothing.
        return s.length();
    }

    public void updateClearVisibility() {
        if (clearView != null) {
            // Visible only when showClear is on and either alwaysShowClear is set or there is
            // text; any layout that has the clear view must also have the input.
            if (showClear && (alwaysShowClear || !TextUtils.isEmpty(editText.getText()))) {
                clearView.setVisibility(VISIBLE);
            } else {
                // Password cells drop the hidden button from the layout with GONE, while other
                // types keep its space with INVISIBLE.
                clearView.setVisibility(type == TYPE_PASSWORD ? View.GONE : View.INVISIBLE);
            }
        }
    }

    public void updateCount() {
        if (editText != null && countView != null) {
            // Uses the smart count or the raw length to match how enforceMaxLength trims, e.g.
            // "hello" with limit 20 shows "5/20", and with no limit just "5".
            int curIndex = smartCount ? getSmartCount() : (TextUtils.isEmpty(editText.getText()) ? 0 : editText.getText().length());
            countView.setText(curIndex + (maxLength == Integer.MAX_VALUE ? "" : "/" + maxLength));
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
