package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.android.gmacs.activity.BaseActivity;
import com.dortefen.wchat.R;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wmda.autobury.WmdaAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.chat.model.ChatStructureBundle;
import app.im.InfoHelper;
import group.ui.StructureAdapter;

/**
 * Search in the organisation structure, opened from the structure list's search bar: each change
 * of the text searches (locally once synced, else on the server) and a person in the result opens
 * the contact detail.
 */
public class SearchStructureActivity extends BaseActivity {
    public ListView listView;
    public View emptyView;
    public InfoHelper structurePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        structurePresenter = new InfoHelper(clientIndex);
        EventBus.getDefault().register(this);
        setContentView(R.layout.wchat_activity_search_structure);
    }

    @Override
    public void initView() {
        setTitle("搜索");
        listView = findViewById(R.id.lv_structure);
        emptyView = findViewById(R.id.empty_view);
        EditText searchBar = findViewById(R.id.search_bar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                structurePresenter.loadSearchResult(s.toString().trim());
            }
        });
    }

    @Override
    public void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchStructureResponce(ChatStructureBundle event) {
        if (event == null || !WChatClient.at(clientIndex).equals(event.getClient())) {
            return;
        }
        final List<StructureResponseInfo.StructureInfo> structures = event.getStructures();
        if (structures == null || structures.isEmpty()) {
            listView.setAdapter(null);
            listView.setEmptyView(emptyView);
            return;
        }
        listView.setAdapter(new StructureAdapter(WChatClient.at(clientIndex), structures, true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                StructureResponseInfo.StructureInfo structure = structures.get(position);
                Intent intent;
                if (structure.type == 2) {
                    intent = new Intent(SearchStructureActivity.this, WChatContactDetailActivity.class);
                    intent.putExtra("avatar", structure.avatar);
                    intent.putExtra("userId", structure.id);
                    intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                    intent.putExtra("userSource", structure.source);
                    intent.putExtra("groupId", structure.groupId);
                } else {
                    intent = new Intent(SearchStructureActivity.this, StructureListActivity.class);
                    intent.putExtra("id", structure.id);
                }
                intent.putExtra("clientIndex", clientIndex);
                intent.putExtra("name", structure.name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
