/*
 * Shows one level of an organisation structure for the chat client at clientIndex, starting from a
 * fixed root structure id chosen by environment. The presenter requests the members, and the
 * answer arrives as a ChatStructureResult event on the main thread through EventBus, registered in
 * onCreate and unregistered in onDestroy. The first matching answer fills the list with a search
 * header and an adapter. Tapping a person opens their contact detail, tapping any other entry
 * opens a deeper structure list, and tapping the empty view asks for the members again.
 */
package com.dortefen.wchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.gmacs.fragment.BaseFragment;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.SearchStructureActivity;
import com.dortefen.wchat.activity.StructureListActivity;
import com.dortefen.wchat.activity.WChatContactDetailActivity;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wmda.autobury.WmdaAgent;

import com.android.gmacs.utils.ClickUtils;

import java.util.List;

import app.im.InfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.wchat.WChatConstants;

import group.ui.StructureAdapter;

import app.chat.model.ChatStructureResult;

public class StructureListFragment extends BaseFragment implements View.OnClickListener {
    public InfoHelper presenter;
    public ListView listView;
    public String currentStructureId;
    /**
     * Index of the WChatClient this list serves, 0 unless the arguments give one. Every screen
     * opened from here receives it.
     */
    public int clientIndex = 0;
    public LinearLayout emptyView;
    public View searchEntryView;

    @Override
    public void initData() {
        // The root structure id depends only on the environment flag.
        if (WChatConstants.ApiUrls.isProdEnv())
        currentStructureId = "2011010814223073b228a5";
        else
        currentStructureId = "201103141117372668898e";
        presenter.loadGroupMembers(currentStructureId);
    }

    @Override
    public void prepareLayout() {
        layoutId = R.layout.wchat_listview_structure;
        // The client index is read here as well as in onCreate, so it is known during whichever of
        // the two runs.
        if (getArguments() != null) {
            clientIndex = getArguments().getInt("clientIndex");
        }
    }

    @Override
    public void initView() {
        listView = getView().findViewById(R.id.lv_structure);
        emptyView = getView().findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);

        // The search header is inflated once and kept; it is attached only when the first matching
        // result arrives.
        searchEntryView = LayoutInflater.from(getActivity())
                .inflate(R.layout.wchat_search_entry, null);
        searchEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(getContext(), SearchStructureActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Clicks on the empty view retry through fetchGroupMembers, whereas initData uses
        // loadGroupMembers.
        presenter.fetchGroupMembers(currentStructureId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            clientIndex = getArguments().getInt("clientIndex");
        }
        // The presenter is bound to the client index read just above.
        presenter = new InfoHelper(clientIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStructureInfoResponse(ChatStructureResult result) {
        // Every registered instance receives every posted result, so results for another client,
        // or without one, are dropped.
        WChatClient client = WChatClient.at(clientIndex);
        if (client == null || result == null || result.getClient() == null ||
                !client.equals(result.getClient())) {
            GLog.d(tag,
                    "onStructureInfoResponse: This client is null or this event is null or this event not belong this client!");
            return;
        }
        final List<StructureResponseInfo.StructureInfo> structures = result.getStructures();
        // An empty result, or one whose title differs from the current structure id, shows the
        // empty view instead.
        if (structures == null || structures.size() <= 0 ||
                !result.getTitle().equals(currentStructureId)) {
            listView.setEmptyView(emptyView);
            return;
        }

        // A header means the list is already filled, so later results are ignored and the header
        // is never added twice.
        if (listView.getHeaderViewsCount() > 0) {
            return;
        }

        listView.setEmptyView(null);
        listView.addHeaderView(searchEntryView);
        listView.setAdapter(
                new StructureAdapter(WChatClient.at(clientIndex), structures, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int listPosition, long id) {
                WmdaAgent.onItemClick(adapterView, view, listPosition, id);
                if (ClickUtils.isFastDoubleClick(view.getId())) return;
                // List positions count the header, e.g. listPosition 1 maps to structures index 0,
                // while a tap on the header at 0 gives -1 and is ignored.
                int position = listPosition - listView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                StructureResponseInfo.StructureInfo structureInfo = structures.get(position);
                if (structureInfo == null) {
                    listView.setEmptyView(emptyView);
                    return;
                }
                // Type 2 entries open the contact detail screen with that person's avatar, name,
                // id, source and group, as a normal chat.
                if (structureInfo.type == 2) {
                    Intent intent = new Intent(getActivity(), WChatContactDetailActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("avatar", structureInfo.avatar);
                    intent.putExtra("name", structureInfo.name);
                    intent.putExtra("userId", structureInfo.id);
                    intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                    intent.putExtra("userSource",  structureInfo.source);
                    intent.putExtra("groupId", structureInfo.groupId);
                    getActivity().startActivity(intent);
                } else {
                    // Any other type opens another StructureListActivity for that entry's id, one
                    // level further down.
                    Intent intent = new Intent(getActivity(), StructureListActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("id", structureInfo.id);
                    intent.putExtra("name", structureInfo.name);
                    getActivity().startActivity(intent);
                }
            }
        });

    }
}
