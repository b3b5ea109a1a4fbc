/*
 * Shows one structure level as a list. initData picks a structure id and asks InfoHelper to load
 * it, and the list is filled only when a matching GroupConversationParam event reaches
 * onStructureInfoResponse on the main thread. That handler fills the ListView once behind a search
 * header; tapping a type 2 entry opens a contact detail screen, and any other entry opens a new
 * StructureListActivity for its id. clientIndex from the arguments selects the WChatClient and
 * InfoHelper, and the empty view doubles as a retry button that calls fetchChatList.
 */
package com.rentafen.android.decorate.wchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.gmacs.fragment.BaseFragment;
import com.android.gmacs.utils.ClickUtils;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.WChatSettings;
import com.rentafen.android.decorate.wchat.activity.SearchStructureActivity;
import com.rentafen.android.decorate.wchat.activity.StructureListActivity;
import com.rentafen.android.decorate.wchat.activity.WChatContactDetailActivity;
import com.rentafen.android.decorate.wchat.adapter.StructureAdapter;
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

public class StructureListFragment extends BaseFragment implements View.OnClickListener{

    private ListView mListView;
    private LinearLayout emptyView;
    private String structureId;
    private InfoHelper repository;
    private View searchEntryView;
    /**
     * Defaults to 0 without arguments; both onCreate and setContentView read it from the
     * arguments.
     */
    private int clientIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; events reach onStructureInfoResponse only between
        // these two calls.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            clientIndex = getArguments().getInt("clientIndex");
        }
        // Built after clientIndex is read, so it uses the same client the event handler filters
        // on.
        repository = new InfoHelper(clientIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mListView = (ListView) getView().findViewById(R.id.lv_structure);
        emptyView = (LinearLayout) getView().findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        // Inflated without a parent and added to the list only once data arrives; its presence
        // then marks the list as filled.
        searchEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.wchat_search_entry, null);
        searchEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(getContext(), SearchStructureActivity.class);
                // Passes clientIndex on so the search screen works against the same client.
                intent.putExtra("clientIndex", clientIndex);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The id depends only on the environment, so every instance of this fragment starts from
        // the same structure id.
        if (WChatSettings.ApiUrls.isDemoEnv()) {
            structureId = "2011010814223073b228a5";
        } else {
            structureId = "201103141117372668898e";
        }
        // The list stays unfilled until a GroupConversationParam event with this structure id
        // arrives.
        repository.loadMessages(structureId);
    }

    @Override
    public void setContentView() {
        layoutId = com.rentafen.android.decorate.wchat.R.layout.wchat_listview_structure;
        if (getArguments() != null) {
            clientIndex = getArguments().getInt("clientIndex");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStructureInfoResponse(final GroupConversationParam response) {
        // Drops events for other clients: the client at clientIndex must exist and equal the
        // event's client.
        WChatClient client = WChatClient.at(clientIndex);
        if (client == null || response == null || response.getClient() == null || !client.equals(response.getClient())) {
            GLog.d(TAG, "onStructureInfoResponse: This client is null or this event is null or this event not belong this client!");
            return;
        }
        final List<ContactListResponse.Contact2> conversations = response.getConversations();
        // A null or empty list, or a reply for another structure id, leaves the empty view in
        // place, which refetches when tapped.
        if(conversations == null || conversations.size() <= 0 || !response.getGroupId().equals(structureId)){
            mListView.setEmptyView(emptyView);
            return;
        }
        // The header doubles as a filled flag: once it is added, later events are ignored, so the
        // first valid reply wins and the list is never rebuilt.
        if (mListView.getHeaderViewsCount() > 0) {
            return;
        }
        mListView.setEmptyView(null);
        // The header is added before setAdapter, so every item position is offset by the header
        // count.
        mListView.addHeaderView(searchEntryView);
        mListView.setAdapter(new StructureAdapter(WChatClient.at(clientIndex), conversations, false));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                if (!ClickUtils.isFastDoubleClick(view.getId())) {
                    // Positions include the header: with one header, tapping it gives position 0
                    // and index -1, which returns, while position 1 maps to conversations index 0.
                    int index = position - mListView.getHeaderViewsCount();
                    if (index < 0) {
                        return;
                    }
                    ContactListResponse.Contact2 contact = conversations.get(index);
                    if (contact != null) {
                        // Type 2 entries open a contact detail screen with the normal talk type;
                        // every other type is treated as a nested structure and opens a new
                        // StructureListActivity with the entry's id and name.
                        if (contact.type == 2) {
                            Intent intent = new Intent(getActivity(), WChatContactDetailActivity.class);
                            intent.putExtra("clientIndex", clientIndex);
                            intent.putExtra("avatar", contact.avatar);
                            intent.putExtra("name", contact.name);
                            intent.putExtra("userId", contact.id);
                            intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                            intent.putExtra("userSource", contact.source);
                            intent.putExtra("groupId", contact.groupId);
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), StructureListActivity.class);
                            intent.putExtra("clientIndex", clientIndex);
                            intent.putExtra("id", contact.id);
                            intent.putExtra("name", contact.name);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        // A null entry only sets the empty view; the adapter and header stay in
                        // place.
                        mListView.setEmptyView(emptyView);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        repository.fetchChatList(structureId);
    }
}
