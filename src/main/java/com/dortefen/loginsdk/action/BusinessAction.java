/*
 * Base for a post-result step: each subclass gets an account result at construction and acts on it
 * later through execute with the callback and activity.
 */
package com.dortefen.loginsdk.action;

import android.app.Activity;

import com.dortefen.loginsdk.internal.LoginCallback2;
import com.dortefen.loginsdk.model.AccountResult;

public abstract class BusinessAction {

    public BusinessAction(AccountResult result) {

    }

    public abstract void execute(LoginCallback2 callback, Activity activity);
}
