package db;

import java.util.List;

public class TalkListeners {
    public interface TalkListChangedListener {
        void onTalkListChanged(List<TalkItem> items);
    }

    public interface UnReadTotalListener {
        void onUnReadTotal(int totalUnRead);
    }
}
