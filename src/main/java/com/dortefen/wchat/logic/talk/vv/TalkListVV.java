/*
 * Binds a TalkVV to a ListView by wrapping it in a ListViewWrapper. The constructors only forward
 * the client and callback mode, and the client-only one uses listener mode.
 */
package com.dortefen.wchat.logic.talk.vv;

import android.widget.ListView;

import androidx.lifecycle.LifecycleOwner;

import im.chat.ListViewWrapper;

import com.common.gmacs.core.WChatClient;

public class TalkListVV extends TalkVV {

    public TalkListVV() {
        super();
    }

    public TalkListVV(boolean useCallback) {
        super(useCallback);
    }

    public TalkListVV(WChatClient client) {
        super(client, false);
    }

    public TalkListVV(WChatClient client, boolean useCallback) {
        super(client, useCallback);
    }

    public void bindListView(LifecycleOwner lifecycleOwner, ListView view, int[] chatTypes) {
        // A null view returns before start, leaving any earlier binding untouched.
        if (view == null) {
            return;
        }
        super.start(lifecycleOwner, new ListViewWrapper(view), chatTypes);
    }
}
