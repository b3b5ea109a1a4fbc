/*
 * Declares list operations for a conversation-list binding: item count and lookup, scrolling to
 * unread, and handing item sets to the model, one of them with a delete callback.
 */
package com.dortefen.wchat.logic.talk.vv;

import db.TalkItem;
import db.TalkViewModel;

import java.util.HashSet;

public interface TalkVVContract {

    <T extends TalkItem> void updateItems(HashSet<T> items);

    void scrollToUnread();

    <T extends TalkItem> void loadItems(HashSet<T> items, TalkViewModel.DeleteCallback callback);

    int getCount();

    TalkItem getItem(int position);

}
