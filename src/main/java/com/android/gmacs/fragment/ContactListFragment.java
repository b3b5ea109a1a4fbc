package com.android.gmacs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;

import adapter.UserInfoAdapter;

import app.chat.event.ClientTimestampEvent;
import app.chat.event.ContactListResult;
import app.media.ChatIntentFactory;

import com.android.gmacs.R;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The address book of the first client, by name's first letter; a tap opens the contact's details. */
public class ContactListFragment extends BaseFragment {
    public WChatClient client = WChatClient.at(0);
    public final List<UserInfo> contacts = new ArrayList<>();
    public PinnedHeaderListView listView;
    public UserInfoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void prepareLayout() {
        layoutId = R.layout.gmacs_fragment_contact_list;
    }

    @Override
    public void initView() {
        listView = rootView.findViewById(R.id.pinnedheaderlistview_contacts);
        adapter = new UserInfoAdapter(getContext(), contacts);
        listView.setAdapter(adapter);
        listView.setPinnedHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.gmacs_item_list_alphabet_separator, listView, false));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listView.configureHeaderView(firstVisibleItem - listView.getHeaderViewsCount());
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UserInfo user = contacts.get(position - listView.getHeaderViewsCount());
            Intent intent = ChatIntentFactory.createUserDetailIntent(getContext(), WChatClient.indexOf(client),
                    Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), user.getId(), user.getSource());
            if (intent != null) {
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        loadContacts();
    }

    public void loadContacts() {
        client.getContactsManager().getContactsAsync((code, msg, list, stars) -> {
            if (code == 0) {
                showContacts(list);
            }
        });
    }

    public void showContacts(List<Contact> list) {
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        Collections.sort(contacts, (a, b) -> String.valueOf(a.getSpellToCompare()).compareTo(String.valueOf(b.getSpellToCompare())));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The client's contacts changed (WChatManager posts the new list). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactListChanged(ContactListResult result) {
        if (result.getClient() == client) {
            showContacts(result.getContacts());
        }
    }

    /** A friend request was answered: the address book may have a new contact. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUnreadCount(ClientTimestampEvent event) {
        if (event.getClient() == client) {
            loadContacts();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
