/*
 * Renders a merged-forward card bubble and opens its full message list when tapped. createView
 * inflates the layout, picks the sender-side or receiver-side background and caches the views and
 * width, so it must run before setMessage, which fills the title and up to four summary lines. A
 * tap goes to an injected OnCardClickListener if one is set. Otherwise it starts
 * BatchForwardMsgViewerActivity with query extras taken from queryParams, msgIds or the message's
 * own sender and receiver, in that order of preference.
 */
package chat.message.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.bean.BatchForwardQueryParams;
import com.android.gmacs.forward.activity.BatchForwardMsgViewerActivity;
import com.android.gmacs.utils.SerMap;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMBatchForwardCardMsg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 批量合并转发气泡布局
 */
public class BatchForwardCardContent extends IMMessageView {
    public TextView titleView;
    public TextView contentView;
    /**
     * Full bubble width in pixels as passed to createView; setMessage subtracts the card margins
     * from it to get the width of each summary line.
     */
    public int contentWidth;
    /**
     * When non-null, its sender, receiver and message id are what the viewer activity is told to
     * query, ahead of msgIds and the message's own ids.
     */
    public BatchForwardQueryParams queryParams;
    public List<String> msgIds;
    /**
     * When set, a tap is handed to this listener and the viewer activity is not started at all.
     */
    public OnCardClickListener clickListener;

    public interface OnCardClickListener{
        void onClick(View v);
    }

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);

        IMBatchForwardCardMsg msg = (IMBatchForwardCardMsg) message;

        titleView.setText(msg.mTitle);
        List<IMBatchForwardCardMsg.MsgSummary> summaryList = msg.mMsgSummaryList;
        // With a null or empty summary list, contentView is left with whatever text it already
        // had.
        if (summaryList != null && summaryList.size() > 0) {
            // Resource dimensions come back in pixels, so with contentWidth 600 and margins of 20
            // and 24 each line gets 556 pixels.
            int width = (int) (contentWidth - contentView.getResources().getDimension(R.dimen.forward_card_margin_left) -
                    contentView.getResources().getDimension(R.dimen.forward_card_margin_right));
            StringBuilder builder = new StringBuilder();
            // Only the first four summaries are shown. For a list of 6, indices 0 to 3 become
            // lines, each shaped as sender name, colon, plain text, and each cut with a trailing
            // ellipsis to the measured width using contentView's own paint.
            for (int i = 0 ; (i < summaryList.size()) && (i < 4) ; i++) {
                builder.append(TextUtils.ellipsize(summaryList.get(i).getSenderName() + ":" + summaryList.get(i).getIMMessage().getPlainText(),
                        contentView.getPaint(), width, TextUtils.TruncateAt.END));
                // A separator goes after every shown line except the last one. With 2 summaries,
                // only index 0 is followed by one, so the text never ends in an empty line.
                if (i != Math.min(summaryList.size(), 4) - 1) {
                    builder.append(System.getProperty("line.separator"));
                }
            }
            contentView.setText(builder);
        }
    }

    public void setClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }

    public void setQueryParams(BatchForwardQueryParams queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> labels = new ArrayList<>();
        labels.addAll(LongClickMenus.buildMenuItems(message));
        return labels;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int contentWidth) {
        rootView = inflater.inflate(R.layout.wchat_adapter_msg_content_batch_forward, parent, false);

        if(sentBySelf){
            rootView.setBackgroundResource(R.drawable.gmacs_bg_msg_right_white);
        }else{
            rootView.setBackgroundResource(R.drawable.gmacs_bg_msg_left);
        }

        rootView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) rootView.findViewById(R.id.tv_card_content_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_card_content);
        // Stored here because setMessage needs it later to measure the summary lines.
        this.contentWidth = contentWidth;

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // An injected listener replaces the default behaviour entirely, so none of the
                // extras below are built.
                if (clickListener != null)
                   clickListener.onClick(v);
                else {
                    Intent intent = new Intent(rootView.getContext(), BatchForwardMsgViewerActivity.class);

                    // The query source is chosen by priority: explicit queryParams first, then an
                    // explicit id list, and only then the sender, receiver and id of the card
                    // message itself.
                    if (queryParams != null) {
                        intent.putExtra("senderid",queryParams.getSenderId());
                        intent.putExtra("sendersource",queryParams.getSenderSource());
                        intent.putExtra("receiverid",queryParams.getReceiverId());
                        intent.putExtra("receiversource",queryParams.getReceiverSource());
                        intent.putExtra("msgid",queryParams.getMsgId());
                    } else if (msgIds != null) {
                        // The list is passed through a cast to ArrayList, so whatever is given to
                        // setMsgIds has to be an ArrayList instance at runtime.
                        intent.putStringArrayListExtra("batchForwardMsgs", (ArrayList<String>) msgIds);
                    } else {
                        intent.putExtra("senderid",message.message.mSenderInfo.mUserId);
                        intent.putExtra("sendersource",message.message.mSenderInfo.mUserSource);
                        intent.putExtra("receiverid",message.message.mReceiverInfo.mUserId);
                        intent.putExtra("receiversource",message.message.mReceiverInfo.mUserSource);
                        intent.putExtra("msgid",message.message.mMsgId);
                    }
                    // Whichever query source was chosen, the card's id list, title and
                    // sender/receiver map are always attached. The map is cast to HashMap and
                    // wrapped in SerMap so that it can travel as an extra.
                    intent.putExtra("msgids",((IMBatchForwardCardMsg)message).msgIds);
                    intent.putExtra("title",((IMBatchForwardCardMsg)message).mTitle);
                    intent.putExtra("msgsendrecvmap",new SerMap((HashMap)((IMBatchForwardCardMsg)message).msgSenderReceiverIds));
                    // The client index is added only when a chat session is present. Without one,
                    // the activity gets no clientIndex extra.
                    if(chatSession!=null){
                        intent.putExtra("clientIndex", WChatClient.indexOf(chatSession.getClient()));
                    }
                    rootView.getContext().startActivity(intent);
                }
            }
        });
        return rootView;
    }
}
