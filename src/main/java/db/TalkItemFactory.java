package db;

import com.common.gmacs.parse.talk.Talk;

/** Makes the app's row for a talk. */
public interface TalkItemFactory {
    BaseTalkItem createItem(int clientId, Talk talk);
}
