/*
 * Mutable holder for one prompt row: its text, a drawable resource id for its icon, a click
 * listener and a visibility flag, each with a getter and setter.
 */
package com.rentafen.android.decorate.ui.home.chat;

import android.view.View;

import androidx.annotation.DrawableRes;

public class PromptItem {
    public String text;
    @DrawableRes public int iconRes;
    public View.OnClickListener clickListener;
    /**
     * Defaults to true, so an item made with the no-arg constructor counts as visible until
     * setVisible(false).
     */
    public boolean visible = true;

    public PromptItem(String text, @DrawableRes int iconRes, View.OnClickListener clickListener, boolean visible) {
        this.text = text;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
        this.visible = visible;
    }

    public PromptItem() {
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
