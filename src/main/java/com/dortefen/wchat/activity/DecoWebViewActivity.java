package com.dortefen.wchat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.gmacs.activity.GmacsWebViewActivity;
import com.dortefen.wchat.fragment.ShareDialogFragment;
import com.rentafen.android.decorate.common.model.ShareEntity;

/**
 * The app's web page (agreements, case and shop details, real-name check): the IM kit's web page,
 * with a share button in the title bar when a share entity is given.
 */
public class DecoWebViewActivity extends GmacsWebViewActivity {
    public static final String EXTRA_SHARE = "extra_share";

    public static void launchSimple(Context context, String title, String url) {
        context.startActivity(new Intent(context, DecoWebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title));
    }

    public static void launchWithShare(Context context, String title, String url, ShareEntity shareEntity) {
        context.startActivity(new Intent(context, DecoWebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SHARE, shareEntity));
    }

    @Override
    protected void initData() {
        super.initData();
        final ShareEntity shareEntity = getIntent().getParcelableExtra(EXTRA_SHARE);
        if (shareEntity != null) {
            titleBar.setRightText("分享");
            titleBar.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialogFragment.newInstance(shareEntity).show(getSupportFragmentManager(), "share");
                }
            });
        }
    }
}
