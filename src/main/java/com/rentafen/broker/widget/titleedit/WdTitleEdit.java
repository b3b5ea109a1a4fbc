/*
 * Compound view that pairs a title label with an editable text field, both taken from an inflated
 * layout. The XML constructors first read styled attributes into fields, then init inflates the
 * layout, copies those fields into the views and adds it. Later setters write straight to the
 * views.
 */
package com.rentafen.broker.widget.titleedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentafen.broker.widget.R;

public class WdTitleEdit extends LinearLayout {
    private Context context;
    private View rootView;
    private EditText editView;
    private TextView titleView;

    private String title;
    private String content;
    private String hint;
    private boolean oneLine = false;

    /**
     * Reads no attributes, so title, hint and content stay null and single-line mode is not
     * forced.
     */
    public WdTitleEdit(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WdTitleEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // setAttrs must run before init, because init copies the fields it fills into the views.
        setAttrs(attrs);
        init();

    }

    public WdTitleEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setAttrs(attrs);
        init();
    }

    void init() {
        // Inflating with a null parent drops the layout root's own params, so match-parent width
        // and wrap-content height are set here instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.title_edit, null);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        titleView = (TextView) rootView.findViewById(R.id.wd_edit_title);
        editView = (EditText) rootView.findViewById(R.id.wd_edit_content);
        addView(rootView);
        if (oneLine) {
            editView.setSingleLine(true);
        }
        titleView.setText(title);
        editView.setHint(hint);
        editView.setText(content);
    }

    void setAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WdTitleEdit);

        oneLine = a.getBoolean(R.styleable.WdTitleEdit_oneLine, false);
        // Each text attribute falls back to an empty string when it is absent or empty, so XML
        // never leaves these fields null.
        hint = TextUtils.isEmpty(a.getString(R.styleable.WdTitleEdit_hint)) ? "" : a.getString(R.styleable.WdTitleEdit_hint);
        title = TextUtils.isEmpty(a.getString(R.styleable.WdTitleEdit_title)) ? "" : a.getString(R.styleable.WdTitleEdit_title);
        content = TextUtils.isEmpty(a.getString(R.styleable.WdTitleEdit_contents)) ? "" : a.getString(R.styleable.WdTitleEdit_contents);
        a.recycle();
    }

    /**
     * Updates the view only; the title field keeps its attribute value.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        editView.setText(content);
    }

    public void setHint(String hint) {
        editView.setHint(hint);
    }

    /**
     * Exposes the inner field so callers can read its text or attach listeners.
     */
    public EditText getEditView() {
        return editView;
    }
}
