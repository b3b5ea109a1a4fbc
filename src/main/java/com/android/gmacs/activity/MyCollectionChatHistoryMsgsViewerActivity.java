/*
 * Shows a read-only list of the chat-history messages stored in one collection item. The messages
 * arrive as JSON strings in the launching intent. initData turns each string into a Message inside
 * a BatchForwardMsgItem and gives the list to a BatchForwardAdapter. initData sets the adapter on
 * recyclerView, so initView must have assigned that field first.
 */
package com.android.gmacs.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.gmacs.R;
import com.android.gmacs.forward.adapter.BatchForwardAdapter;
import com.android.gmacs.widget.swipeRecyclerView.SwipeRecyclerView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.message.BatchForwardMsgItem;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionChatHistoryMsgsViewerActivity extends BaseActivity {
    public static final String TAG = "MyCollectionChatHistoryMsgsViewerActivity";

    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public BatchForwardAdapter adapter;

    /**
     * Filled once in initData and passed to the adapter, which displays it.
     */
    public List<BatchForwardMsgItem> msgItems;

    @Override
    public void initData() {
        setTitle("聊天记录");
        msgItems = new ArrayList<>();
        // Collection id, 0 when the extra is absent; it is used only as the local id of file and
        // video messages.
        long collectionId = getIntent().getLongExtra("collectionId", 0);
        List<String> msgs = getIntent().getStringArrayListExtra("chatHistoryMsgs");
        // Extra list handed to the adapter through setUserIds.
        ArrayList<String> userIds = getIntent().getStringArrayListExtra("batchForwardMsgs");

        // Without messages it returns before clientIndex is read and before any adapter is set, so
        // the list stays blank.
        if (msgs == null) {
            return;
        }

        clientIndex = getIntent().getIntExtra("clientIndex", 0);
        for (String msg : msgs) {
            // A string that is not valid JSON is skipped; the other messages are still added.
            try {
                JSONObject msgObject = new JSONObject(msg);
                BatchForwardMsgItem msgItem = new BatchForwardMsgItem();
                Message message = new Message();

                // Content is parsed from the "content" string field; optString yields an empty
                // string when that field is missing.
                message.setMsgContent(Message.parseMsgContent(msgObject.optString("content")));

                message.mReceiverInfo = new Message.MessageUserInfo();
                // Only the receiver's source is set; optInt gives 0 when "to_source" is absent.
                message.mReceiverInfo.mUserSource = msgObject.optInt("to_source");

                // Only file and video items get sender info and a local id. The sender is the
                // client at the intent's clientIndex and the local id is the collection id, so
                // that client must exist.
                if ("file".equals(message.getMsgContent().getShowType()) || "video".equals(message.getMsgContent().getShowType())) {
                    message.mSenderInfo = new Message.MessageUserInfo();
                    message.mSenderInfo.mUserId = ((WChatClient) WChatClient.getClients().get(clientIndex)).getUserId();
                    message.mSenderInfo.mUserSource = ((WChatClient) WChatClient.getClients().get(clientIndex)).getSource();
                    message.mLocalId = collectionId;
                }
                msgItem.message = message;

                // Id and time are parsed from string fields with StringUtil.parseLong, not read as
                // JSON numbers.
                message.mMsgId = StringUtil.parseLong(msgObject.optString("msg_id"));
                msgItem.message.mMsgUpdateTime = StringUtil.parseLong(msgObject.optString("create_time"));
                msgItem.avatar = msgObject.optString("sender_avatar");
                msgItem.sender_name = msgObject.optString("sender_name");
                // A contact card is attached only when tel or wechat is non-empty, and both fields
                // are then copied even if one of them is empty.
                if (!TextUtils.isEmpty(msgObject.optString("tel")) || !TextUtils.isEmpty(msgObject.optString("wechat"))) {
                    msgItem.cardContactInfo = new CardContactInfo();
                    msgItem.cardContactInfo.setTel(msgObject.optString("tel"));
                    msgItem.cardContactInfo.setWeChat(msgObject.optString("wechat"));
                    msgItem.cardContactInfo.setUpToDate(msgObject.optBoolean("is_uptodate"));
                }
                msgItems.add(msgItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        adapter = new BatchForwardAdapter(this, msgItems, clientIndex);
        adapter.setUserIds(userIds);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        recyclerView = (SwipeRecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is disabled because the list comes only from the intent.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_forward_msg_viewer);
    }
}
