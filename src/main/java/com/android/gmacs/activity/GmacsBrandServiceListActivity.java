/*
 * Shows the public accounts of the current client and opens a chat with the one the user taps.
 * initView registers with EventBus. initData asks ContactActions to fetch the accounts and binds
 * an adapter over publicAccounts. The fetched accounts arrive as a PublicContactListEvent on the
 * main thread and are appended to that same list. onDestroy unregisters from EventBus.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.pubcontact.PublicContactInfo;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import adapter.PublicContactAdapter;

import app.media.ChatIntentFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.event.PublicContactListEvent;

import app.lanvatix.ContactActions;

public class GmacsBrandServiceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public ListView listView;
    /**
     * This is the same list the adapter was built with, so appending to it and calling
     * notifyDataSetChanged is enough to refresh the view.
     */
    public List<PublicContactInfo> publicAccounts = new ArrayList<>();
    public PublicContactAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_brand_service_list);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.public_account));
        listView = (ListView) findViewById(R.id.lv_service_brand);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        WChatClient client = WChatClient.at(clientIndex);
        ContactActions contactActions = new ContactActions(client);
        contactActions.fetchPublicAccounts(client.getSource());
        adapter = new PublicContactAdapter(this, publicAccounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        try {
            // The chat activity is looked up by class name at runtime. If that class is missing,
            // only a stack trace is printed and no screen opens.
            Intent intent = new Intent(this, Class.forName(ChatIntentFactory.getChatActivityClassName()));
            intent.putExtra("clientIndex", clientIndex);
            intent.putExtra("userId", publicAccounts.get(position).getUser_id());
            intent.putExtra("userSource", publicAccounts.get(position).getUser_source());
            // Opens the chat as an official-account conversation with the tapped account's id and
            // source.
            intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue());
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPubAccountsEvent(PublicContactListEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        // Drops the event when either client is missing or the event belongs to a different
        // client.
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onPubAccountsEvent: This client is null or this event is null or this event not belong this client!");
            return;
        }
        // Appends to the current entries; it never replaces them.
        publicAccounts.addAll(event.getContacts());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
