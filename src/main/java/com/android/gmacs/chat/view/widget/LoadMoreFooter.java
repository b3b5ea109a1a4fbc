/*
 * A footer that shows a loading indicator at a fixed height. show and hide toggle only the inner
 * content view, so the footer keeps its height either way.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.gmacs.R;

public class LoadMoreFooter extends LinearLayout {

    public View loadingView;

    public LoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Reuses the list header layout; inflating with this as root gives LinearLayout params,
        // whose height is then pinned to max_loading_progress_bar_height.
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.wchat_chat_listview_header, this, false);
        addView(container);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.max_loading_progress_bar_height);
        container.setLayoutParams(lp);
        // Looked up from this view after the container is added, so the id must exist in the
        // inflated layout.
        loadingView = findViewById(R.id.wchat_chat_listview_header_content);
    }

    public void show() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hide() {
        loadingView.setVisibility(GONE);
    }
}
