/*
 * Binds a TalkVV to a RecyclerView through a RecyclerViewWrapper. Its constructors match
 * TalkListVV's, and the client-only one selects listener mode.
 */
package com.dortefen.wchat.logic.talk.vv;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import im.chat.RecyclerViewWrapper;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;

public class TalkRecyclerVV extends TalkVV {

    public TalkRecyclerVV() {
        super();
    }

    public TalkRecyclerVV(boolean useCallback) {
        super(useCallback);
    }

    public TalkRecyclerVV(WChatClient client) {
        super(client, false);
    }

    public TalkRecyclerVV(WChatClient client, boolean useCallback) {
        super(client, useCallback);
    }

    public void bindRecyclerView(LifecycleOwner lifecycleOwner, RecyclerView recyclerView, int[] chatTypes) {
        if (recyclerView == null) {
            return;
        }
        // The wrapper reports no header or footer views, so list indexes map straight to adapter
        // positions.
        super.start(lifecycleOwner, new RecyclerViewWrapper(recyclerView) {
            @Override
            public int getFooterViewCount() {
                return 0;
            }

            @Override
            public int getHeaderViewCount() {
                return 0;
            }

            @Override
            public void notifyMessageChanged(Message message, boolean refresh) {
            }
        }, chatTypes);
    }
}
