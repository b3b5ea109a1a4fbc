/*
 * Supplies a RecyclerView-based chat message list through the same MessageListFactory calls as the
 * ListView holder. createChatView inflates a WChatRecyclerView and wraps it with the shared
 * RecyclerChatVV. init or observe then bind RecyclerChatVV to that view and add a scroll listener,
 * so createChatView must come first. Scroll direction goes to the ScrollListener set by
 * recycleHolder.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.TalkSessionState;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.RecyclerChatView;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.android.gmacs.widget.recycler.WChatRecyclerView;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.logic.chat.vv.ChatVVHost;
import com.dortefen.wchat.logic.chat.vv.ChatVVListener;
import com.dortefen.wchat.logic.chat.vv.RecyclerChatVV;

public class RecyclerChatHolder implements MessageListFactory {

    public RecyclerChatVV recyclerChatVV = new RecyclerChatVV();


    public WChatRecyclerView recyclerView;
    public MessageListener widgetConfig;


    public ChatActionCallback host;

    public ScrollListener listener;


    public RecyclerChatHolder(ChatActionCallback host, MessageListener widgetConfig) {
        this.host = host;
        this.widgetConfig = widgetConfig;
    }


    @Override
    public void init(WChatClient client, LifecycleOwner context, TalkSessionState state, ChatVVListener chatListener) {


        bindScrollListener(client, context, state, chatListener);
    }

    public final void bindScrollListener(WChatClient client, LifecycleOwner context, TalkSessionState state, ChatVVListener chatListener) {
        recyclerChatVV.bindWithClient(client, context, recyclerView, state, chatListener);
        // addOnScrollListener appends rather than replaces, so each init or observe call adds one
        // more listener to the view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Direction comes from the pixel delta of each scroll step: a dy of 12 reports
                // toward bottom, -12 reports toward top, and 0, as in a horizontal-only move,
                // reports nothing.
                if (dy > 0) {
                    listener.onScrollTowardBottom();
                } else if (dy < 0) {
                    listener.onScrollTowardTop();
                }

            }
        });
    }

    @Override
    public void observe(LifecycleOwner context, TalkSessionState state, ChatVVListener chatListener) {
        bindScrollListener(WChatClient.at(0), context, state, chatListener);
    }

    @Override
    public ChatVVHost createDataSource() {
        return recyclerChatVV;
    }

    @Override
    public void recycleHolder(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public ChatMessageList createChatView(ViewGroup container) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        recyclerView = (WChatRecyclerView) inflater.inflate(R.layout.wchat_chat_recycler_view, container, false);
        return new RecyclerChatView(recyclerView, recyclerChatVV, host, widgetConfig);
    }
}
