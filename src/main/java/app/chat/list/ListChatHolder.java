/*
 * Supplies a ListView-based chat message list. createChatView inflates the ListView and wraps it
 * with the shared ListChatVV, and init or observe then bind that same ListChatVV to a client,
 * lifecycle owner and session state. Because binding passes the listView field, createChatView
 * must run first. Binding also installs a scroll listener that turns changes in the first visible
 * row into toward-top or toward-bottom calls on the ScrollListener given through recycleHolder,
 * which must be set before the user scrolls.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.lifecycle.LifecycleOwner;

import app.chat.TalkSessionState;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.ListChatView;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.logic.chat.vv.ChatVVHost;
import com.dortefen.wchat.logic.chat.vv.ChatVVListener;
import com.dortefen.wchat.logic.chat.vv.ListChatVV;

public class ListChatHolder implements MessageListFactory {
    /**
     * Created with the holder and returned by createDataSource, so the view, the binding and
     * callers all share this one instance.
     */
    public ListChatVV chatVV = new ListChatVV();


    public ListView listView;
    public MessageListener widgetConfig;
    public ChatActionCallback host;


    /**
     * Previous first visible position, compared on each onScroll to tell the scroll direction.
     */
    public int lastFirstVisibleItem = 0;
    public boolean scrolling = false;
    public ScrollListener listener;


    public ListChatHolder(ChatActionCallback host, MessageListener widgetConfig) {
        this.host = host;
        this.widgetConfig = widgetConfig;
    }


    @Override
    public void init(WChatClient client, LifecycleOwner context, TalkSessionState state, ChatVVListener chatListener) {

        // 绑定数据源
        bindAdapter(client, context, state, chatListener);


    }

    @Override
    public void observe(LifecycleOwner context, TalkSessionState state, ChatVVListener chatListener) {
        // Same binding as init, but always against the client returned by WChatClient.at(0).
        bindAdapter(WChatClient.at(0), context, state, chatListener);

    }

    @Override
    public ChatVVHost createDataSource() {
        return chatVV;
    }


    @Override
    public void recycleHolder(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public ChatMessageList createChatView(ViewGroup container) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot false, so the container does not receive the view here, and
        // ListChatView gets it instead.
        listView = (ListView) inflater.inflate(R.layout.wchat_chat_list_view, container, false);
        return new ListChatView(listView, chatVV, host, widgetConfig);
    }

    public final void bindAdapter(WChatClient client, LifecycleOwner context, TalkSessionState state, ChatVVListener chatListener) {
        chatVV.bindWithClient(client, context, listView, state, chatListener);
        chatVV.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 用户触摸滚动中
                        scrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 惯性滚动中
                        scrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 闲置中
                        scrolling = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only touch or fling scrolling reports a direction, so layout changes while idle
                // report nothing. Example: last position 5 and now 3 gives onScrollTowardTop, now
                // 7 gives onScrollTowardBottom, and an equal position reports nothing.
                if (scrolling) {
                    if (firstVisibleItem < lastFirstVisibleItem) {  // 向下滑动
                        listener.onScrollTowardTop();
                    } else if (firstVisibleItem > lastFirstVisibleItem) {   // 向上滑动

                        listener.onScrollTowardBottom();
                    }
                }
                // Updated even while idle, so the first comparison after a touch starts from the
                // current position rather than an old one.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }
}
