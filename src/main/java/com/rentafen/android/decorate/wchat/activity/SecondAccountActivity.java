package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.activity.GmacsNewFriendsActivity;
import app.talk.GroupPreviewHelper;
import com.android.gmacs.conversation.view.ConversationListFragment;
import app.chat.event.ClientTimestampEvent;
import com.android.gmacs.fragment.ContactListFragment;
import app.media.ChatIntentFactory;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.BaseIndicatorAdapter;
import com.dortefen.wchat.fragment.StructureListFragment;
import com.dortefen.wchat.view.WChatPageIndicator;
import com.dortefen.wchat.view.WChatViewPager;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.utils.GLog;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.wmda.autobury.WmdaAgent;

import db.TalkListeners;
import db.TalkViewModel;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondAccountActivity extends BaseActivity implements View.OnClickListener, ClientManager.LoginUserInfoListener, TalkListeners.UnReadTotalListener {

    /**
     * The three labels must stay final and initialized with literals, because the switches in
     * TabPagerAdapter use them as case constants.
     */
    private final String firstTabLabel = "消息";

    private final String secondTabLabel = "好友";

    private final String thirdTabLabel = "通讯录";

    /**
     * Looks the tab up by label rather than a fixed index, so reordering tabLabels keeps this
     * correct. Returns false before initView has set the indicator.
     */
    public boolean isFirstTabSelected() {
        return pageIndicator != null
                && pageIndicator.selectedTab == tabLabels.indexOf(firstTabLabel);
    }

    private List<String> tabLabels = Arrays.asList(new String[]{
            firstTabLabel, secondTabLabel, thirdTabLabel
    });

    private TabPagerAdapter pagerAdapter;
    private WChatPageIndicator pageIndicator;


    /**
     * Every instance registered on EventBus receives this event, so only counts whose client
     * matches this activity's client update the second tab's badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUnreadCountEvent(ClientTimestampEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        if (client != null && client.equals(event.getClient())) {
            pageIndicator.setTabCount(tabLabels.indexOf(secondTabLabel), event.getTimestamp());
        } else {
            GLog.d(TAG, "onFriendUnreadCount: this event not belong this client!");
        }
    }


    @Override
    protected void initView() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        WChatViewPager viewPager = (WChatViewPager) findViewById(R.id.view_pager);
        pageIndicator = (WChatPageIndicator) findViewById(R.id.page_indicator);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title bar action is shown only while the conversation list page is selected.
                if (pagerAdapter.getFragment(position) instanceof ConversationListFragment) {
                    titleBar.actionView.setVisibility(View.VISIBLE);
                } else {
                    titleBar.actionView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    private TalkViewModel talkManager;
    /**
     * The two models share a client but differ in talk types. Counts from talkManager go to the
     * first tab, and counts from unreadTalkManager go to the second tab through TimestampEvent.
     */
    private TalkViewModel unreadTalkManager; // 此model用来取未读数变化

    private TalkListeners.UnReadTotalListener unreadCountListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setContentView(R.layout.wchat_activity_main);
        setTitle(WChatClient.at(clientIndex).getUserId());

        // Registered before unreadCountListener is attached, because that listener posts the
        // events this activity consumes.
        EventBus.getDefault().register(this);

        talkManager = TalkViewModel.getInstance(WChatClient.at(clientIndex), GroupPreviewHelper.SYSTEM_TALK_TYPES);
        unreadTalkManager = TalkViewModel.getInstance(WChatClient.at(clientIndex), GroupPreviewHelper.REQUEST_TALK_TYPES);

        // Held in a field so onDestroy can remove this same instance from unreadTalkManager.
        unreadCountListener = new TalkListeners.UnReadTotalListener() {
            @Override
            public void onUnReadTotal(int count) {
                WChatClient client = WChatClient.at(clientIndex);
                EventBus.getDefault().post(new ClientTimestampEvent(client, count));
            }
        };
        talkManager.addUnReadTotalListener(this);
        unreadTalkManager.addUnReadTotalListener(unreadCountListener);

        // A notification's intent is forwarded once, by the check below.
        if (!getIntent().getBooleanExtra("fromNotify", false)) {
            handleIntent(getIntent());
        }

        // 注册监听用户信息变更事件，处理titleBar上用户名显示
        WChatClient.at(clientIndex).getClientManager().addLoginUserInfoListener(this);


        Intent intent = getIntent();
        boolean fromNotify = intent.getBooleanExtra("fromNotify", false);
        if (fromNotify) {
            String userId = intent.getStringExtra("userId");
            int source = intent.getIntExtra("userSource", -1);
            // A missing userSource extra reads as -1. Without a user id and a source, nothing is
            // forwarded.
            if (TextUtils.isEmpty(userId) || source == -1) {
                return;
            }

            // The forwarded intent carries this account's client index.
            intent.putExtra("clientIndex", clientIndex);
            if (WChatClient.isAddFriend(userId, source)) {
                intent.setClass(this, GmacsNewFriendsActivity.class);
            } else {
                intent.setClassName(this, ChatIntentFactory.getChatActivityClassName());
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: each listener is removed from the model or manager it was added to.
        EventBus.getDefault().unregister(this);
        talkManager.removeUnReadTotalListener(this);
        unreadTalkManager.removeUnReadTotalListener(unreadCountListener);

        WChatClient.at(clientIndex).getClientManager().removeLoginUserInfoListener(this);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reuses the incoming intent with its extras and only changes its target. Add-friend
     * notifications open the new-friends screen and all others open the chat screen. Without a
     * notification, an ongoing call is resumed only if it belongs to this account.
     */
    private void handleIntent(Intent intent) {
        boolean fromNotify = intent.getBooleanExtra("fromNotify", false);
        if (fromNotify) {
            String userId = intent.getStringExtra("userId");
            int source = intent.getIntExtra("userSource", -1);
            if (WChatClient.isAddFriend(userId, source)) {
                intent.setClass(this, GmacsNewFriendsActivity.class);
            } else {

                intent.setClassName(this, ChatIntentFactory.getChatActivityClassName());
            }
            intent.putExtra("clientIndex", clientIndex);
            startActivity(intent);
        } else {
            State session = WRTCCallController.getInstance().getCurrentState();
            if (session != null && isMessageForCurrentUser(session)) {
                WRTCCallController.getInstance().resumeCall();
            }
        }
    }

    /**
     * On an outgoing call the current user is the sender, and on an incoming call the recipient.
     * Both id and source must match.
     */
    private boolean isMessageForCurrentUser(State session) {
        String toId;
        int source;
        if (session.isInitiator) {
            toId = session.callCommand.getSenderId();
            source = session.callCommand.getSenderSource();
        } else {
            toId = session.callCommand.getReceiverId();
            source = session.callCommand.getReceiverSource();
        }
        return talkManager.getCurrentUser().getUserId().equals(toId) && talkManager.getCurrentUser().getSource() == source;
    }

    @Override
    public void onUnReadTotal(int count) {
        pageIndicator.setTabCount(tabLabels.indexOf(firstTabLabel), count);
    }

    @Override
    public void onLoginUserInfoChanged(Contact userInfo) {
        setTitle(userInfo.name);
    }

    private class TabPagerAdapter extends BaseIndicatorAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position wraps around the label list. For example, position 4 gives 4 % 3 = 1,
            // "好友".
            return tabLabels.get(position % tabLabels.size());
        }

        @Override
        public int getItemType(int position) {
            String tabLabel = tabLabels.get(position);
            int ret = 0;
            switch (tabLabel) {
                case firstTabLabel:
                    ret = R.drawable.wchat_ic_msg;
                    break;
                case secondTabLabel:
                    ret = R.drawable.wchat_ic_contact;
                    break;
                case thirdTabLabel:
                    ret = R.drawable.wchat_ic_structure;
                    break;
            }
            return ret;
        }

        @Override
        public int getCount() {
            return tabLabels.size();
        }

        @Override
        protected Fragment getFragment(int position) {
            // Fragments are created once per wrapped position and cached in pageFragments. Every
            // returned fragment is given clientIndex in its arguments. f stays null only for a
            // label with no case.
            position = position % tabLabels.size();
            Fragment f = pageFragments.get(position);
            if (f == null) {
                String tabLabel = tabLabels.get(position);
                switch (tabLabel) {
                    case firstTabLabel:
                        f = new ConversationListFragment();
                        break;
                    case secondTabLabel:
                        f = new ContactListFragment();
                        break;
                    case thirdTabLabel:
                        f = new StructureListFragment();
                        break;
                }
                pageFragments.put(position, f);
            }
            Bundle args = new Bundle();
            args.putInt("clientIndex", clientIndex);
            if (f != null)
                f.setArguments(args);
            return f;
        }


    }
}
