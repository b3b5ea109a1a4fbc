/*
 * Contract for setting up a chat message list: init and observe bind it to a client, lifecycle
 * owner, session state and listener; the rest create the data host and list view, or take a
 * ScrollListener.
 */
package app.chat.list;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.chat.TalkSessionState;

import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.logic.chat.vv.ChatVVHost;
import com.dortefen.wchat.logic.chat.vv.ChatVVListener;

public interface MessageListFactory {

    void init(WChatClient client, LifecycleOwner owner, TalkSessionState state, ChatVVListener listener);

    void observe(LifecycleOwner owner, TalkSessionState state,
                        ChatVVListener listener);
    public ChatVVHost createDataSource();

    public void recycleHolder(ScrollListener listener);

    public ChatMessageList createChatView(ViewGroup parent);
}
