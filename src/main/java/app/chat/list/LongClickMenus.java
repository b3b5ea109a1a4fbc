/*
 * Builds the ordered label-and-icon entries for a message's long-press menu, plus a delete-only
 * variant.
 */
package app.chat.list;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.message.Message;

import java.util.ArrayList;

public class LongClickMenus {

    public static final String FORWARD_LABEL = "转发";
    public static final String COLLECT_LABEL = "收藏";
    public static final String DELETE_LABEL = "删除";
    public static final String REVOKE_LABEL = "撤回";
    public static final String QUOTE_LABEL = "引用";
    public static final String MULTI_SELECT_LABEL = "多选";

    /**
     * The order is forward, collect, delete, then revoke when allowed, then multi-select. A null
     * message or null inner message still yields the four fixed entries.
     */
    public static ArrayList<LabelCount> buildMenuItems(IMMessage message) {
        ArrayList<LabelCount> items = new ArrayList<>();

        items.add(new LabelCount(FORWARD_LABEL, R.drawable.wchat_icon_msg_long_click_forward));
        items.add(new LabelCount(COLLECT_LABEL, R.drawable.wchat_icon_msg_long_click_collect));
        items.add(new LabelCount(DELETE_LABEL, R.drawable.wchat_icon_msg_long_click_delete));

        // Revoke is offered only for the user's own messages whose send succeeded.
        if (message != null && message.message != null && message.message.isSentBySelf && message.message.isMsgSendSuccess()) {
            items.add(new LabelCount(REVOKE_LABEL, R.drawable.wchat_icon_msg_long_click_revoke));
        }

        items.add(new LabelCount(MULTI_SELECT_LABEL, R.drawable.wchat_icon_msg_long_click_multiselect));

        return items;
    }

    /**
     * A single delete entry, for callers that permit no other action.
     */
    public static ArrayList<LabelCount> buildDeleteOnlyMenu() {
        ArrayList<LabelCount> items = new ArrayList<>();
        items.add(new LabelCount(DELETE_LABEL, R.drawable.wchat_icon_msg_long_click_delete));
        return items;
    }
}
