/*
 * A RelativeLayout title bar whose children come from XML: back button, left and center text, a
 * center icon, right text, a right image and a save button. Once inflation finishes, initViews
 * looks each child up by id. The setters then change text, images, visibility, enabled state and
 * click listeners on those children. The child fields stay null until onFinishInflate has run, so
 * every setter depends on that order.
 */
package com.rentafen.android.decorate.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.rentafen.android.decorate.common.R;

public class TitleBar extends RelativeLayout {

    public ImageView leftImageBtn;

    public TextView saveText;

    public TextView leftText;

    public TextView centerText;

    public ImageView titleIcon;

    public TextView rightText;

    public ImageView rightImageView;

    public TitleBar(Context context) {
        super(context);
    }

    /**
     * The layout must contain all seven ids, or the matching field stays null. Each call also
     * makes the back button visible again.
     */
    public void initViews() {
        leftImageBtn = (ImageView) findViewById(R.id.left_image_btn);
        leftImageBtn.setVisibility(VISIBLE);
        leftText = (TextView) findViewById(R.id.left_text);
        centerText = (TextView) findViewById(R.id.center_text);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        rightText = (TextView) findViewById(R.id.right_text_btn);
        rightImageView = (ImageView) findViewById(R.id.right_image_view);
        saveText = (TextView) findViewById(R.id.right_text_btn_save);
    }

    public void setSaveButton(String text, OnClickListener onClickListener) {
        // Null or empty text hides the save button, but the text and the listener are still
        // applied.
        saveText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        saveText.setText(text);
        saveText.setOnClickListener(onClickListener);
        // The save button takes the right text's place, so one of them shows.
        rightText.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation has finished, so the lookups happen here
        // instead of in the constructors.
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(OnClickListener backListener) {
        leftImageBtn.setOnClickListener(backListener);
    }

    public void setBackViewVisibility(int visibility) {
        leftImageBtn.setVisibility(visibility);
    }

    /**
     * A resId of 0 hides the icon, and any other id shows it; either way the id is then passed to
     * setImageResource.
     */
    public void setCenterIcon(int resId) {
        if (0 == resId) {
            titleIcon.setVisibility(GONE);
        } else {
            titleIcon.setVisibility(VISIBLE);
        }
        titleIcon.setImageResource(resId);
    }

    /**
     * Same rule as setCenterIcon: 0 hides the right image and any other id shows it.
     */
    public void setRightImageView(int resId) {
        rightImageView.setVisibility(0 != resId ? VISIBLE : GONE);
        rightImageView.setImageResource(resId);
    }

    public void setRightImageViewListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    /**
     * Null or empty text hides the right text. setSaveButton also hides it, so whichever of the
     * two runs last decides its visibility.
     */
    public void setRightText(CharSequence text) {
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        rightText.setText(text);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList color) {
        rightText.setTextColor(color);
    }

    public void setRightTextListener(OnClickListener clickListener) {
        rightText.setOnClickListener(clickListener);
    }

    /**
     * Changes only whether the save button is enabled; its visibility still comes from
     * setSaveButton.
     */
    public void setSavaBottonEnabled(boolean enable) {
        saveText.setEnabled(enable);
    }

    public void setTitle(int resId) {
        // Resolves the resource with getText, which keeps any styling as a CharSequence, and
        // passes it to the CharSequence overload.
        setTitle(getResources().getText(resId));
    }

    public void setTitle(CharSequence title) {
        centerText.setText(title);
    }
}
