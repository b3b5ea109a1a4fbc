package com.android.gmacs.activity;

import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.parse.message.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import adapter.NewFriendsAdapter;
import app.chat.event.FriendAcceptEvent;
import app.chat.event.MessageListEvent;
import app.chat2.SystemFriendFetcher;

/**
 * New friends: the friend requests of the client's system-friend talk, newest first, each with the
 * button that accepts it.
 */
public class GmacsNewFriendsActivity extends BaseActivity {
    public NewFriendsAdapter adapter;
    public WChatClient client;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_list);
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.new_friends));
        client = WChatClient.at(clientIndex);
        adapter = new NewFriendsAdapter(client, this, new ArrayList<>());
        ((ListView) findViewById(R.id.gmacs_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        new SystemFriendFetcher(client).fetchSystemHistory(-1, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadRequestFriendHistoryMessage(MessageListEvent event) {
        if (event.getClient() != client || event.getMessages() == null) {
            return;
        }
        List<Message> requests = new ArrayList<>();
        for (Message message : event.getMessages()) {
            if (message.getMsgContent() instanceof IMReqFriendMsg) {
                requests.add(message);
            }
        }
        adapter.addMessages(requests);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFriendsAcceptReceived(FriendAcceptEvent event) {
        if (event.getClient() == client) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
