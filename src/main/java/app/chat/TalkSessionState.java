/*
 * Holds the query settings for one conversation: the other party, a type, a timestamp, a page
 * size, a maximum count and a view-model listener. The setters change these fields in place.
 * equals gives value equality over the other party's source, id and shop parameters together with
 * the numeric fields, and does not compare the listener.
 */
package app.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.pair.TalkOtherPair;

import db.TalkViewModel;

public class TalkSessionState {
    @NonNull
    public TalkOtherPair otherPair;
    public int type;
    public long timestamp;
    /**
     * Defaults of 20 per page and 100 in total stay in place until setPageSize or setMaxCount
     * replace them, and those setters accept any int.
     */
    public int pageSize = 20;
    public int maxCount = 100;
    public TalkViewModel listener;

    public TalkSessionState(TalkOtherPair otherPair, int type) {
        this.otherPair = otherPair;
        this.type = type;
    }

    /**
     * Returns false when either side's shop params is null, so two distinct states that both lack
     * shop params never match here and therefore never compare equal in equals.
     */
    public final boolean matchesShopParams(ShopParams other) {
        if (otherPair.getShopParams() == null || other == null) {
            return false;
        }
        return otherPair.getShopParams().equals(other);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMaxCount(int limit) {
        maxCount = limit;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setListener(TalkViewModel listener) {
        this.listener = listener;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TalkSessionState)) {
            return false;
        }

        TalkSessionState sessionState = (TalkSessionState) o;
        // Both otherPair references are null-checked before any getter is called on them, and the
        // shop-params comparison runs last, after the cheaper field checks.
        return sessionState.otherPair != null
                && otherPair != null
                && sessionState.otherPair.getOtherSource() == otherPair.getOtherSource()
                && type == sessionState.type
                && timestamp == sessionState.timestamp
                && pageSize == sessionState.pageSize
                && maxCount == sessionState.maxCount
                && TextUtils.equals(otherPair.getOtherId(), sessionState.otherPair.getOtherId())
                && matchesShopParams(sessionState.otherPair.getShopParams());
    }
}
