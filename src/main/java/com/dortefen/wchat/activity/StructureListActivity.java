/*
 * Shows one level of an organisation structure as a list, one screen per node id, and opens a
 * child node in a new instance of the same activity. initData asks an InfoHelper to load the
 * node's members. The answer arrives later as a ChatStructureResult event on the main thread, and
 * onStructureInfoResponse fills the list from it. Every instance is pushed onto ActivityStack and
 * registered with EventBus. onDestroy undoes both, and a long press on back closes every stacked
 * screen at once.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.gmacs.activity.BaseActivity;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

import app.im.ActivityStack;
import app.im.InfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import group.ui.StructureAdapter;

import app.chat.model.ChatStructureResult;

public class StructureListActivity extends BaseActivity {
    public ListView listView;
    public LinearLayout emptyView;
    public InfoHelper structurePresenter;
    public View searchHeaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView, using the inherited clientIndex, so later loads and
        // fetches go to that client.
        structurePresenter = new InfoHelper(clientIndex);
        setContentView(R.layout.wchat_listview_structure);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void initView() {
        // Registered in initView and unregistered in onDestroy. Results posted while no instance
        // is registered are not delivered here.
        EventBus.getDefault().register(this);
        listView = (ListView) findViewById(R.id.lv_structure);
        String title = getIntent().getStringExtra("name");
        setTitle(title);
        emptyView = findViewById(R.id.empty_view);

        // Inflated with no parent and kept in a field. It is added as a list header only once a
        // matching, non-empty result arrives.
        searchHeaderView = LayoutInflater.from(this).inflate(R.layout.wchat_activity_structure_search, null);
        RelativeLayout searchHoverView = searchHeaderView.findViewById(R.id.rl_search_view);
        RelativeLayout searchView = searchHeaderView.findViewById(R.id.rl_search);
        searchHoverView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                Intent searchStructureIntent = new Intent(StructureListActivity.this, SearchStructureActivity.class);
                searchStructureIntent.putExtra("clientIndex", clientIndex);
                startActivity(searchStructureIntent);
            }
        });
    }

    @Override
    public void initData() {
        titleBar.backView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ActivityStack.getInstance().finishAll();
                // Returns false, so the long press is not marked as consumed after finishAll
                // closes the stacked screens.
                return false;
            }
        });
        Intent intent = getIntent();
        String structureInfoId = intent.getStringExtra("id");

        structurePresenter.loadGroupMembers(structureInfoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStructureInfoResponse(final ChatStructureResult event) {
        WChatClient client = WChatClient.at(clientIndex);
        // EventBus delivers each result to every registered instance, so results for another
        // client are dropped here.
        if (client == null || event == null || event.getClient() == null || !client.equals(event.getClient())) {
            GLog.d(TAG, "onStructureInfoResponse: This client is null or this event is null or this event not belong this client!");
            return;
        }
        final List<StructureResponseInfo.StructureInfo> structures = event.getStructures();
        // Several nested instances can be registered at once, so a result fills only the screen
        // whose id equals the event's title. With parent "A" and child "B" both open, an event
        // titled "B" fills only the child. A null or empty list, or a title for another screen,
        // goes to the else branch.
        if (structures != null && structures.size() > 0 && event.getTitle().equals(getIntent().getStringExtra("id"))) {

            // A header already present means this screen was filled before, so later matching
            // results neither add a second header nor replace the adapter.
            if (listView.getHeaderViewsCount() > 0) {
                return;
            }
            listView.setEmptyView(null);
            listView.addHeaderView(searchHeaderView);

            listView.setAdapter(new StructureAdapter(WChatClient.at(clientIndex), structures, false));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WmdaAgent.onItemClick(parent, view, position, id);
                    int headerViewsCount = listView.getHeaderViewsCount();
                    // Clicked positions count the header. With one header, position 1 maps to
                    // structures index 0, and a header tap gives -1, which is ignored.
                    position = position - headerViewsCount;
                    if (position < 0) return;
                    StructureResponseInfo.StructureInfo structure = structures.get(position);
                    if (structure != null) {
                        //type为2时进入联系人详情，需要回传groupId
                        if (structure.type == 2) {
                            Intent intent = new Intent(StructureListActivity.this, WChatContactDetailActivity.class);
                            intent.putExtra("clientIndex", clientIndex);
                            intent.putExtra("avatar", structure.avatar);
                            intent.putExtra("name", structure.name);
                            intent.putExtra("userId", structure.id);
                            intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                            intent.putExtra("userSource", structure.source);
                            intent.putExtra("groupId", structure.groupId);
                            startActivity(intent);
                        } else {
                            // Any type other than 2 opens another instance of this screen for the
                            // child node's id. That instance loads its own members and pushes
                            // itself onto the stack.
                            Intent intent = new Intent(StructureListActivity.this, StructureListActivity.class);
                            intent.putExtra("clientIndex", clientIndex);
                            intent.putExtra("id", structure.id);
                            intent.putExtra("name", structure.name);
                            intent.putExtra("token", client.getIMToken());
                            startActivity(intent);
                        }
                    } else {
                        // A null entry in the list switches to the empty view, and tapping it
                        // fetches this node's members again.
                        listView.setEmptyView(emptyView);
                        emptyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                structurePresenter.fetchGroupMembers(getIntent().getStringExtra("id"));
                            }
                        });
                    }
                }
            });
        } else {
            // Tapping the empty view hides it and fetches again with fetchGroupMembers, where
            // initData used loadGroupMembers. The new result returns through this same handler.
            listView.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    emptyView.setVisibility(View.GONE);
                    structurePresenter.fetchGroupMembers(getIntent().getStringExtra("id"));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and the stack push made when this instance started, so
        // a closed screen no longer receives results or stays on the stack.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().remove(this);
    }
}
