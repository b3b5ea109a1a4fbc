/*
 * Shows one level of an organisation structure as a list and lets the user drill down into it.
 * initData asks InfoHelper to load the entries for the "id" extra, and the activity then waits for
 * a GroupConversationParam on the EventBus. A matching, non-empty response installs the search
 * header and an adapter; an empty or mismatched one shows an empty view that retries when tapped.
 * Tapping a row of type 2 opens a contact detail screen, and any other row opens another instance
 * of this activity for that entry's id, so these screens stack. Each instance joins ActivityStack
 * in onCreate and leaves it in onDestroy, which lets a long press on the title close the whole
 * chain at once.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.gmacs.activity.BaseActivity;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.StructureAdapter;
import com.rentafen.android.decorate.wchat.helper.ActivityStack;
import com.rentafen.android.decorate.wchat.helper.InfoHelper;
import com.rentafen.android.decorate.wchat.model.GroupConversationParam;
import com.rentafen.android.decorate.wchat.model2.ContactListResponse;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StructureListActivity extends BaseActivity {

    private LinearLayout emptyView;
    private View searchHeaderView;
    private InfoHelper presenter;
    private ListView mListView;

    @Override
    protected void initView() {
        // Registration here is undone in onDestroy; without it onStructureInfoResponse would never
        // be called.
        EventBus.getDefault().register(this);
        mListView = findViewById(R.id.lv_structure);
        setTitle(getIntent().getStringExtra("name"));
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        // The search header is inflated once and kept in a field so that onStructureInfoResponse
        // can attach it to the list later, and only after real data has arrived.
        searchHeaderView = LayoutInflater.from(this).inflate(R.layout.wchat_activity_structure_search, null);
        RelativeLayout searchView = (RelativeLayout) searchHeaderView.findViewById(R.id.rl_search_view);
        RelativeLayout searchLayout = (RelativeLayout) searchHeaderView.findViewById(R.id.rl_search);
        searchView.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(StructureListActivity.this, SearchStructureActivity.class);
                // clientIndex is passed on so the search screen works against the same WChatClient
                // as this list.
                intent.putExtra("clientIndex", clientIndex);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        titleBar.titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Finishes every activity registered with ActivityStack, including this one and
                // any nested structure screens; returning false leaves the long click unconsumed.
                ActivityStack.getInstance().finishAll();
                return false;
            }
        });
        // The result of this load is not returned here; it arrives later through
        // onStructureInfoResponse. presenter must already be assigned when this runs.
        presenter.loadMessages(getIntent().getStringExtra("id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new InfoHelper(clientIndex);
        setContentView(R.layout.wchat_listview_structure);
        // Paired with removeActivity in onDestroy, so ActivityStack holds this instance only while
        // it is alive.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStructureInfoResponse(final GroupConversationParam event) {
        final WChatClient client = WChatClient.at(clientIndex);
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onStructureInfoResponse: This client is null or this event is null or this event not belong this client!");
            return;
        }

        final List<ContactListResponse.Contact2> contacts = event.getConversations();

        // A null or empty list, or a response whose group id differs from this screen's "id"
        // extra, shows the empty view. Tapping that view hides it and calls fetchChatList for the
        // same id, so the retry feeds back into this method.
        if (contacts == null || contacts.size() <= 0 || !event.getGroupId().equals(getIntent().getStringExtra("id"))) {
            mListView.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    emptyView.setVisibility(View.GONE);
                    presenter.fetchChatList(getIntent().getStringExtra("id"));
                }
            });
            return;
        }

        // Once a header is present, the list is already populated, so later events are ignored
        // instead of adding a second header and replacing the adapter.
        if (mListView.getHeaderViewsCount() > 0) {
            return;
        }

        // Clears any empty view set by an earlier empty response, so a successful retry shows the
        // list. The header is added before setAdapter, the order ListView has long required.
        mListView.setEmptyView(null);
        mListView.addHeaderView(searchHeaderView);

        // The same contacts list backs both the adapter and the click listener below, so a data
        // index in the listener matches the row the adapter drew.
        mListView.setAdapter(new StructureAdapter(WChatClient.at(clientIndex), contacts, false));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // 减去列表头部的数量，得到数据中的位置
                int realPosition = position - mListView.getHeaderViewsCount();
                // Position 0 is the search header. With one header, a tap at position 3 maps to
                // contacts index 2, while a tap on the header gives -1 and is ignored.
                if (realPosition < 0) {
                    return;
                }
                ContactListResponse.Contact2 contact = contacts.get(realPosition);
                // A null entry shows the empty view with a retry that calls fetchChatList. Unlike
                // the empty-response path, this retry does not hide the view first.
                if (contact == null) {
                    mListView.setEmptyView(emptyView);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            presenter.fetchChatList(getIntent().getStringExtra("id"));
                        }
                    });
                } else {
                    // Entries of type 2 open a one-to-one contact detail screen and pass along
                    // their avatar, name, id, source and group id.
                    if (contact.type == 2) {
                        Intent intent = new Intent(StructureListActivity.this, WChatContactDetailActivity.class);
                        intent.putExtra("clientIndex", clientIndex);
                        intent.putExtra("avatar", contact.avatar);
                        intent.putExtra("name", contact.name);
                        intent.putExtra("userId", contact.id);
                        intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                        intent.putExtra("userSource", contact.source);
                        intent.putExtra("groupId", contact.groupId);
                        startActivity(intent);
                    } else {
                        // Every other type opens a new StructureListActivity for the entry's id,
                        // with the entry's name as its title and the client's IM token.
                        Intent intent = new Intent(StructureListActivity.this, StructureListActivity.class);
                        intent.putExtra("clientIndex", clientIndex);
                        intent.putExtra("id", contact.id);
                        intent.putExtra("name", contact.name);
                        intent.putExtra("token", client.getIMToken());
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
