package com.android.gmacs.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.chat.event.GroupListEvent;
import app.lanvatix.ContactActions;
import app.media.ChatIntentFactory;

/**
 * My groups: the groups the client's user is in, by name; a tap opens the group's chat.
 */
public class GmacsGroupListActivity extends BaseActivity {
    public final List<Group> groups = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public WChatClient client;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_list);
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.group_list));
        client = WChatClient.at(clientIndex);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.gmacs_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Group group = groups.get(position);
            Intent intent = ChatIntentFactory.createChatIntent(this, clientIndex, Gmacs.TalkType.TALKTYPE_GROUP.getValue(),
                    group.getId(), group.getSource());
            if (intent != null) {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        new ContactActions(client).fetchGroups();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupListChanged(GroupListEvent event) {
        if (event.getClient() != client || event.getGroups() == null) {
            return;
        }
        groups.clear();
        groups.addAll(event.getGroups());
        adapter.clear();
        for (Group group : groups) {
            adapter.add(group.getNameToShow());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
