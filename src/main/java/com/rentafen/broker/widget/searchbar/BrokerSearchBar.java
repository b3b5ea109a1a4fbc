/*
 * Builds a search bar by inflating a fixed layout into this FrameLayout and wiring up its back
 * icon, text field, clear button, hint and cancel text. Every constructor ends in initAttrs. That
 * method reads the XML attributes, places the hint according to the style, and installs a watcher
 * that toggles the hint and the clear button on each text change. It then applies the hint,
 * indicator and back-icon state. The public setters act directly on the child views found there,
 * so they work right after construction; setShowClearIcon only stores its flag, which takes effect
 * at the next text change.
 */
package com.rentafen.broker.widget.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentafen.broker.widget.R;
import com.dortefen.house.unify.utils.UIUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 通用搜索框
 */
public class BrokerSearchBar extends FrameLayout {

    /**
     * Values of the SearchStyle attribute: a left-aligned hint with cancel text, or a centred hint
     * without it.
     */
    public static final int STYLE_LEFT = 0;
    public static final int STYLE_CENTER = 1;



    public LinearLayout searchContainer;
    /**
     * Despite its name, this is the input container; in indicator mode it becomes focusable
     * instead of the text field.
     */
    public RelativeLayout searchButton;
    public ImageView backIcon;
    public EditText searchInput;
    public TextView cancelText;
    public ImageView clearButton;

    // 搜索框样式， 左对齐，居中
    public int searchStyle = STYLE_LEFT;

    public String hint;
    public LinearLayout hintContainer;
    public TextView hintText;

    // 是否只有指示器作用
    public boolean isIndicator = false;

    // 是否显示回退键
    public boolean showBackIcon = false;
    // 是否显示删除键
    public boolean showClearIcon = true;

    public BrokerSearchBar(Context context) {
        this(context, null);
    }

    public BrokerSearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    public void addTextWatcher(TextWatcher watcher) {
        searchInput.addTextChangedListener(watcher);
    }


    /**
     * Must run once, before any setter, because every child field is assigned here. Attributes are
     * read and recycled before inflating, and the hint, indicator and back-icon setters at the end
     * apply the stored values to the views.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BrokerSearchBar);
        hint = a.getString(R.styleable.BrokerSearchBar_SearchHint);
        isIndicator = a.getBoolean(R.styleable.BrokerSearchBar_IsIndicator, false);
        showBackIcon = a.getBoolean(R.styleable.BrokerSearchBar_showBackIcon, false);
        showClearIcon = a.getBoolean(R.styleable.BrokerSearchBar_showClearIcon, true);
        searchStyle = a.getInt(R.styleable.BrokerSearchBar_SearchStyle, STYLE_LEFT);
        a.recycle();

        View.inflate(context, R.layout.view_search_bar, this);
        searchContainer = findViewById(R.id.search_container);
        searchButton = findViewById(R.id.input_container);
        backIcon = (ImageView)findViewById(R.id.back_iv);
        searchInput = findViewById(R.id.search_et);
        clearButton = findViewById(R.id.clear_all_iv);
        hintContainer = findViewById(R.id.hint_container);
        hintText = findViewById(R.id.hint_tv);
        cancelText = findViewById(R.id.cancel_tv);

        // The hint container's params are changed in place; -1 is RelativeLayout's TRUE value.
        // Both styles reserve 40 dp on the right of the field. The left style also reserves 44 dp
        // on the left, against 10 dp for the centred style.
        RelativeLayout.LayoutParams hintlp = (RelativeLayout.LayoutParams) hintContainer.getLayoutParams();
        if(searchStyle == STYLE_LEFT) {
            hintlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            hintlp.leftMargin = UIUtils.dp2px(context, 20);
            cancelText.setVisibility(VISIBLE);
            searchInput.setPadding(UIUtils.dp2px(getContext(),44), 0,UIUtils.dp2px(getContext(),40),0);
        } else {
            hintlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            cancelText.setVisibility(GONE);
            searchInput.setPadding(UIUtils.dp2px(getContext(),10), 0,UIUtils.dp2px(getContext(),40),0);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only text changes update this state, so until the first change the hint and
                // clear button keep the visibility set by the layout.
                boolean isEmpty = TextUtils.isEmpty(charSequence);
                if(searchStyle == STYLE_LEFT) {
                    // 浮动的提示文字始终渲染
                    hintContainer.setVisibility(VISIBLE);
                    hintText.setVisibility(isEmpty ? VISIBLE : GONE);
                } else {
                    hintContainer.setVisibility(isEmpty ? VISIBLE : GONE);
                }
                if(showClearIcon && !isIndicator) {
                    // Example: with text "ab" the clear button shows, and after deleting back to
                    // "" it hides. In indicator mode, or with showClearIcon false, it stays
                    // hidden.
                    clearButton.setVisibility(isEmpty ? GONE : VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to WmdaAgent before clearing. Setting empty text fires the
                // watcher, which hides this button and shows the hint again.
                WmdaAgent.onViewClick(v);
                searchInput.setText("");
            }
        });
        setHint(hint);
        setIsIndicator(isIndicator);
        setShowBackIcon(showBackIcon);
    }

    public EditText getEditText() {
        return searchInput;
    }

    public String getText() {
        return searchInput.getText().toString();
    }

    public void setBackListener(OnClickListener listener) {
        backIcon.setOnClickListener(listener);
    }

    public void setCancelListener(OnClickListener listener) {
        cancelText.setOnClickListener(listener);
    }

    public void setHint(String hint) {
        this.hint = hint;
        hintText.setText(hint);
    }

    /**
     * The value is in dp and is converted to pixels; it sets the gap between the hint's left icon
     * and its text.
     */
    public void setHintDrawableSpace(int dp) {
        hintText.setCompoundDrawablePadding(UIUtils.dp2px(getContext(), dp));
    }

    public void setHintIcon(Drawable drawable) {
        hintText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setInputType(int type) {
        searchInput.setInputType(type);
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
        // In indicator mode the text field is disabled and the container takes focus instead; a
        // disabled view that stays clickable would still take the tap, so the bar gets it. Not in
        // touch mode: there a first tap on the container would only focus it, not click it.
        searchInput.setEnabled(!isIndicator);
        searchInput.setClickable(!isIndicator);
        searchInput.setLongClickable(!isIndicator);
        searchButton.setFocusable(isIndicator);
    }

    public void setMaxInputLength(int length) {
        // Replaces every filter already on the field with a single length limit.
        searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        searchInput.setOnEditorActionListener(listener);
    }

    public void setShowBackIcon(boolean showBackIcon) {
        this.showBackIcon = showBackIcon;
        backIcon.setVisibility(showBackIcon ? VISIBLE : GONE);
    }

    public void setShowCancelButton(boolean enabled) {
        cancelText.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setShowClearIcon(boolean showClearIcon) {
        // This does not touch the clear button here; the watcher reads the flag the next time the
        // text changes.
        this.showClearIcon = showClearIcon;
    }

    /**
     * Moves the hint without changing searchStyle or the cancel text, so the watcher keeps hiding
     * hint views according to the style chosen at construction.
     */
    public void setShowHintAtCenter(boolean showHintAtCenter) {
        RelativeLayout.LayoutParams hintlp = (RelativeLayout.LayoutParams) hintContainer.getLayoutParams();
        if(showHintAtCenter) {
            // Passing 0 removes the left-align rule so it cannot conflict with the centring rule
            // added next.
            hintlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            hintlp.leftMargin = 0;
            hintlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            searchInput.setPadding(UIUtils.dp2px(getContext(),10), 0,UIUtils.dp2px(getContext(),40),0);
        } else {
            hintlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            hintlp.leftMargin = UIUtils.dp2px(getContext(),20);
            searchInput.setPadding(UIUtils.dp2px(getContext(),44), 0,UIUtils.dp2px(getContext(),40),0);
        }
        // The params were changed in place, so a layout pass is requested for the new rules and
        // margin to take effect.
        hintContainer.getParent().requestLayout();
    }

    public void setText(String text) {
        searchInput.setText(text);
        // Puts the cursor after the new text. The text must not be null, since its length is read
        // here.
        searchInput.setSelection( text.length() );
    }

}
