package com.android.gmacs.conversation.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.event.ClientEvent;
import app.media.ChatIntentFactory;
import app.talk.GroupPreviewHelper;
import app.talk.TalkSummary;

import com.android.gmacs.R;
import com.android.gmacs.fragment.BaseFragment;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.wchat.logic.talk.vv.TalkRecyclerVV;

import db.TalkItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The talk list of the first client: one row per talk, opening its chat on a tap. */
public class ConversationListFragment extends BaseFragment {
    public static final String TAG = "ConversationListFragment";

    public RecyclerView recyclerView;
    public TalkRecyclerVV talkView;
    public ConversationRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void prepareLayout() {
        layoutId = R.layout.gmacs_conversation_list;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_conversation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        talkView = new TalkRecyclerVV(WChatClient.at(0));
        adapter = new ConversationRecyclerAdapter(talkView);
        adapter.setOnItemClickListener(new ConversationRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                openTalk(adapter.getItem(position));
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        talkView.bindRecyclerView(this, recyclerView, GroupPreviewHelper.SYSTEM_TALK_TYPES);
    }

    public void openTalk(TalkItem item) {
        if (!(item instanceof TalkSummary)) {
            return;
        }
        Talk talk = ((TalkSummary) item).getTalk();
        Intent intent = ChatIntentFactory.createChatIntent(getContext(), TalkSummary.getClientId((TalkSummary) item),
                talk.mTalkType, talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** A row's group member names came in (TalkSummary posts this): redraw the rows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTalk(ClientEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
