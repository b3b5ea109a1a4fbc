/*
 * Base for settings sections tied to one contact. The constructor builds views through initView,
 * and bindUser stores the user, shows the container and refreshes through updateView.
 */
package com.dortefen.wchat.view;

import android.view.View;
import android.view.ViewGroup;

import com.common.gmacs.parse.contact.UserInfo;

public abstract class UserSettingsDelegate {

    public int clientIndex;
    public UserInfo userInfo;
    public ViewGroup container;

    public UserSettingsDelegate(int clientIndex, ViewGroup container) {
        this.clientIndex = clientIndex;
        this.container = container;
        // initView runs before subclass field initializers, so a subclass field given an
        // initializer would overwrite what initView assigned.
        initView();
    }

    public void bindUser(UserInfo user) {
        this.userInfo = user;
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        updateView();
    }

    abstract void initView();

    abstract void updateView();
}
