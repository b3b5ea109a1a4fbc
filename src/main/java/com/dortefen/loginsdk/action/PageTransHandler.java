/*
 * Opens a titled web page from a page-transition model by starting the common web activity from
 * the held activity.
 */
package com.dortefen.loginsdk.action;

import android.app.Activity;

import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PageTransBean;

public class PageTransHandler extends ActionHandler<PageTransBean> {

    private final String TAG = PageTransHandler.class.getName();
    private Activity mActivity;

    public PageTransHandler(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void handle(PageTransBean pageTransBean) throws Exception {
        // A null model only logs and returns, so no empty web page is started.
        if (pageTransBean == null) {
            LOGGER.d(TAG, "executeAction:" + "LoginPagetransBean is null");
            return;
        }

        UserCommonWebActivity.startWebActivity(mActivity, pageTransBean.getTitle(), pageTransBean.getUrl());
    }
}
