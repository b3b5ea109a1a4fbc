package com.dortefen.wchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.R;
import com.dortefen.wchat.adapter.TabPageIndicatorAdapter;
import com.dortefen.wchat.view.WChatPageIndicator;
import com.dortefen.wchat.view.WChatViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

import app.chat.event.ClientTimestampEvent;
import app.chat.model.UploadConfig;

/**
 * The IM home: the tabs 消息, 好友, 通讯录 and 设置 over a pager; the friends tab shows the count
 * of new friend requests, and a new version found at start is offered once.
 */
public class MainActivity extends BaseActivity {
    public TabPageIndicatorAdapter pagerAdapter;
    public WChatPageIndicator pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setContentView(R.layout.wchat_activity_main);
        setTitle(WChatClient.at(clientIndex).getUserId());
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pagerAdapter.talks = Arrays.asList(new TabPageIndicatorAdapter.TabItem("消息", true),
                new TabPageIndicatorAdapter.TabItem("好友", true), new TabPageIndicatorAdapter.TabItem("通讯录"),
                new TabPageIndicatorAdapter.TabItem("设置"));
        pagerAdapter.setClientIndex(clientIndex);
        WChatViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUnreadCountEvent(ClientTimestampEvent event) {
        if (WChatClient.at(clientIndex).equals(event.getClient())) {
            pageIndicator.setTabCount(1, event.getTimestamp());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewVersion(final UploadConfig version) {
        EventBus.getDefault().removeStickyEvent(version);
        final GmacsDialog.DialogBuilder dialog = new GmacsDialog.DialogBuilder(this, 3);
        dialog.initDialog("发现新版本 " + version.getAppKey(), "忽略此版本", "更新", v -> dialog.cancel(), v -> {
            dialog.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUserId())));
        }).create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
