/*
 * A bottom action bar for a chat's multi-select mode that offers forward, collect and delete for
 * the selected messages. Before any click, the host must inject the client index, the chat host,
 * the selected-message provider and, if wanted, a result callback. Forward and collect first run
 * filterSpecialMessages, which reloads the selection from the provider and keeps only supported,
 * successfully sent messages in selectedMessages. forwardMessages, batchForwardCards and
 * collectMessages read that filtered list. Delete skips the filter and reads the provider
 * directly, and a shop customer-service role routes every message-manager call through a manager
 * built from the shop params.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.CustomerDefine;
import com.android.gmacs.R;
import com.android.gmacs.forward.activity.WChatForwardMessageActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.GmacsHintDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMBatchForwardCardMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.parse.pair.Pair;
import com.dortefen.wchat.logic.chat.vv.ChatVVHost;
import com.dortefen.wmda.autobury.WmdaAgent;

import selection.SelectableMessage;
import app.media.ChatIntentFactory;
import app.media.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoreOptionLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Passed to WChatClient.at for every message-manager call and to each forwarding activity
     * launch, so all actions run on the same client instance.
     */
    public int clientIndex;             // 使用的是第几个client

    /**
     * Supplies the talk id, other source, role, shop params and names used by every action; no
     * method checks it for null, so it must be set before the first click.
     */
    public ChatVVHost chatVV;

    /**
     * Queried fresh on each forward/collect click and on each delete. deleteMessages uses it
     * without a null check, so it must be set before delete is possible.
     */
    public SelectedMsgsProvider selectedMsgsProvider;

    /**
     * Optional; every call site checks for null. Collect reports the server error code, delete
     * always reports 0.
     */
    public CollectionCallback collectionCallback;

    /**
     * Holds the list produced by the most recent filterSpecialMessages call, not the raw
     * selection; forward and collect read it, so it is only current right after that filter ran.
     */
    public List<SelectableMessage> selectedMessages;

    public MoreOptionLayout(Context context) {
        super(context);
    }

    public MoreOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        final ViewGroup forward = findViewById(R.id.more_option_forward);
        final ViewGroup collect = findViewById(R.id.more_option_collect);
        final ViewGroup delete = findViewById(R.id.more_option_delete);
        forward.setOnClickListener(this);
        collect.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    // 行为：2 为转发，1 为收藏
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.more_option_forward) {
            // A true result means something was filtered out. An empty remainder means every
            // message was unsupported, so only a hint is shown; otherwise the user may continue
            // with the rest. Example: 3 selected, 1 unsent → 2 remain → confirm dialog.
            if (filterSpecialMessages(2)) {
                if (selectedMessages.size() == 0) {
                    showSpecialMessageHint(2);
                } else {
                    showSpecialMessageConfirm(2);
                }
            } else {
                showForwardDialog();
            }
        } else if (v.getId() == R.id.more_option_delete) {
            // Delete is not filtered: every selected message, including special or unsent ones, is
            // deleted.
            showDeleteDialog();
        } else if (v.getId() == R.id.more_option_collect) {
            if (filterSpecialMessages(1)) {
                if (selectedMessages.size() == 0) {
                    showSpecialMessageHint(1);
                } else {
                    showSpecialMessageConfirm(1);
                }
            } else {
                collectMessages();
            }
        }
    }

    /**
     * Issues one asynchronous delete per selected local id with a null callback.
     * collectionCallback gets 0 as soon as the requests are issued, without waiting for them to
     * finish.
     */
    public final void deleteMessages() {
        final List<SelectableMessage> msgs = selectedMsgsProvider.getSelectedMsgs();

        for (SelectableMessage sm : msgs) {
            long localId = sm.getMessage().mLocalId;
            // The shop customer-service role needs the manager scoped by shop params; every other
            // role uses the default manager.
            if (chatVV.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
                WChatClient.at(clientIndex).getMessageManager(chatVV.getShopParams()).deleteMsgByLocalIdAsync(chatVV.getTalkId(), chatVV.getOtherSource(), localId, null);
            } else {
                WChatClient.at(clientIndex).getMessageManager().deleteMsgByLocalIdAsync(chatVV.getTalkId(), chatVV.getOtherSource(), localId, null);
            }
        }

        if (collectionCallback != null) {
            collectionCallback.onResult(0);
        }
    }

    /**
     * Packs the filtered selection into one card message with a summary per message and opens the
     * forward screen; it does nothing when the list is null or empty.
     */
    public final void batchForwardCards() {

        final IMBatchForwardCardMsg batchForwardCardMsg = new IMBatchForwardCardMsg();

        if (selectedMessages != null && selectedMessages.size() > 0) {
            final List<IMBatchForwardCardMsg.MsgSummary> msgSummaryList = new ArrayList<>();
            for (int i = 0; i < selectedMessages.size(); i++) {
                SelectableMessage sm = selectedMessages.get(i);
                IMBatchForwardCardMsg.MsgSummary summary = new IMBatchForwardCardMsg.MsgSummary();
                summary.setMsgId(String.valueOf(sm.getMessage().mMsgId));
                summary.setBilateralUserInfo(new MessagePair(sm.getMessage().mSenderInfo, sm.getMessage().mReceiverInfo));
                summary.setSenderName(sm.getSenderName());
                summary.setIMMessage(sm.getMessage().getMsgContent());
                msgSummaryList.add(summary);
            }

            batchForwardCardMsg.mMsgSummaryList = msgSummaryList;
            // An other source below 10000 gets a title built from both names, e.g. contact "A" and
            // user "B" give "A和B的聊天记录"; any other value gets the fixed group-chat title.
            batchForwardCardMsg.mTitle = chatVV.getOtherSource() < 10000 ? chatVV.getContact().getName() + "和" +
                    chatVV.getUserInfo().getName() + "的聊天记录" : "群聊的聊天记录";

            WChatForwardMessageActivity.startForwardMessageMode(clientIndex, ChatIntentFactory.fromContext(getContext()), true, batchForwardCardMsg);
        }
    }

    /**
     * 逐条转发选中的消息
     */
    public final void forwardMessages() {
        // Sends each message's content, taken through copy() and kept in selection order, as a
        // separate forward; null or empty selection does nothing.
        if (selectedMessages != null && selectedMessages.size() > 0) {
            final List<IMMessage> msgList = new ArrayList<>();
            for (int i = 0; i < selectedMessages.size(); i++) {
                msgList.add(selectedMessages.get(i).getMessage().getMsgContent().copy());
            }
            WChatForwardMessageActivity.startForwardMessages(clientIndex, ChatIntentFactory.fromContext(getContext()), true, msgList);
        }
    }

    /**
     * Collects the filtered messages in one request keyed by the talk id and other source pair;
     * the two branches differ only in which message manager is used.
     */
    public final void collectMessages() {
        final List<Message> msgs = new ArrayList<>();
        for (SelectableMessage sm : selectedMessages) {
            msgs.add(sm.getMessage());
        }

        if (chatVV.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
            WChatClient.at(clientIndex).getMessageManager(chatVV.getShopParams()).collectMessage(msgs, new Pair(chatVV.getTalkId(), chatVV.getOtherSource()), new ClientManager.CallBack() {
                @Override
                public void done(int error, String errmsg) {
                    // A non-zero error shows "code:message", e.g. error 5 with "busy" gives
                    // "5:busy"; zero shows the success toast. The callback receives the raw error
                    // either way.
                    if (error != 0) {
                        ToastUtil.showToastText(error + ":" + errmsg);
                    } else {
                        ToastUtil.showIconToast(R.string.collected, R.drawable.wchat_ic_toast_success);
                    }
                    if (collectionCallback != null) {
                        collectionCallback.onResult(error);
                    }
                }
            });
        } else {
            WChatClient.at(clientIndex).getMessageManager().collectMessage(msgs, new Pair(chatVV.getTalkId(), chatVV.getOtherSource()), new ClientManager.CallBack() {
                @Override
                public void done(int error, String errmsg) {
                    if (error != 0) {
                        ToastUtil.showToastText(error + ":" + errmsg);
                    } else {
                        ToastUtil.showIconToast(R.string.collected, R.drawable.wchat_ic_toast_success);
                    }
                    if (collectionCallback != null) {
                        collectionCallback.onResult(error);
                    }
                }
            });
        }
    }

    /**
     * 初始化，记录哪一个 client
     */
    public void setClientIndex(int clientIndex) {
        this.clientIndex = clientIndex;
    }

    public void setChatVV(ChatVVHost chatVV) {
        this.chatVV = chatVV;
    }

    public void setSelectedMsgsProvider(SelectedMsgsProvider selectedMsgsProvider) {
        this.selectedMsgsProvider = selectedMsgsProvider;
    }

    /**
     * The same callback is fired by both collect and delete.
     */
    public void setOnSetCollectionInfoCallback(CollectionCallback callback) {
        collectionCallback = callback;
    }

    /**
     * 弹出 Dialog 提示
     */
    public final void showSpecialMessageHint(final int forwardMessageStyles) {
        // Style 2 gives the forwarding text, any other value the collecting text; the single right
        // button only dismisses.
        final GmacsHintDialog dialog = new GmacsHintDialog(getContext(), GmacsHintDialog.ButtonMode.ONLY_RIGHT, (forwardMessageStyles == 2 ? "特殊消息不支持转发" : "特殊消息不支持收藏"));
        dialog.show();
        dialog.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 给出继续/取消的选择
     */
    public final void showSpecialMessageConfirm(final int forwardMessageStyles) {
        // The selection was already filtered, so continuing acts only on the supported messages.
        final GmacsHintDialog dialog = new GmacsHintDialog(getContext(), GmacsHintDialog.ButtonMode.ALL, ("你选择的消息中，特殊消息不支持" + (forwardMessageStyles == 2 ? "转发" : "收藏") + "是否继续？"));
        dialog.show();
        dialog.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Style 2 forwards via the chooser dialog, style 1 collects; any other value just
                // dismisses.
                if (forwardMessageStyles == 2) {
                    showForwardDialog();
                } else if (forwardMessageStyles == 1) {
                    collectMessages();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 过滤出来不是特殊消息的消息 并且是已成功发送的消息,以及是否有被过滤掉的消息
     * @param forwardMessageStyles 行为，1 收藏 or 2 转发
     * @return true 代表有特殊消息或未发送成功的消息，false代表没有
     */
    public final boolean filterSpecialMessages(int forwardMessageStyles) {
        // Without a provider, nothing is filtered, selectedMessages keeps its previous value and
        // false is returned.
        if (selectedMsgsProvider != null) {
            selectedMessages = selectedMsgsProvider.getSelectedMsgs();
            List<SelectableMessage> result = new ArrayList<>();
            // For a style other than 1 or 2 the set stays empty, so only unsent messages are
            // removed.
            Set<String> specialMsgSet = new HashSet<>();
            boolean hasSpecialMsg = false;
            switch (forwardMessageStyles) {

                case 2: {   // 转发
                    specialMsgSet = new HashSet<>(Arrays.asList(CustomerDefine.UNSUPPORTED_FORWARD_TYPES));
                    break;
                }
                case 1: {    // 收藏
                    specialMsgSet = new HashSet<>(Arrays.asList(CustomerDefine.UNSUPPORTED_COLLECT_TYPES));
                    break;
                }
            }
            // 过滤
            for (int i = 0; i < selectedMessages.size(); i++) {
                SelectableMessage msg = selectedMessages.get(i);
                // A message survives only if its show type is not in the unsupported set and it
                // was sent successfully; failing either marks the selection as having special
                // messages.
                if (!specialMsgSet.contains(msg.getMessage().getMsgContent().getShowType()) && msg.getMessage().getMsgContent().message.isMsgSendSuccess()) {
                    result.add(msg);
                } else {
                    hasSpecialMsg = true;
                }
            }
            // Overwrites the shared field, so later forward and collect calls see only the
            // survivors.
            selectedMessages = result;
            return hasSpecialMsg;
        }
        return false;
    }

    public final void showDeleteDialog() {
        // Full-width bottom sheet; tapping batch delete dismisses the sheet first, then deletes.
        final LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wchat_delete_bottom_dialog_layout, null);
        GmacsDialog.DialogBuilder dialogBuilder = new GmacsDialog.DialogBuilder(getContext(),
                5).setContentView(contentView)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setCancelable(true);
        dialogBuilder.getWindowOptions().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.popupwindow_anim);
        final GmacsDialog.DialogBuilder builder = dialogBuilder;
        builder.show();
        TextView batchDelete = (TextView) contentView.findViewById(R.id.batch_delete);
        TextView cancelDelete = (TextView) contentView.findViewById(R.id.cancel_delete);
        batchDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                builder.dismiss();
                deleteMessages();
            }
        });
        cancelDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                builder.dismiss();
            }
        });
    }

    public final void showForwardDialog() {
        // Offers one-by-one or batch forwarding; each choice starts its forward and then dismisses
        // the sheet, and cancel only dismisses.
        final LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wchat_forward_bottom_dialog_layout, null);
        GmacsDialog.DialogBuilder dialogBuilder = new GmacsDialog.DialogBuilder(getContext(),
                5).setContentView(contentView)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setCancelable(true);
        dialogBuilder.getWindowOptions().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.popupwindow_anim);
        final GmacsDialog.DialogBuilder builder = dialogBuilder;
        builder.show();
        TextView oneByOne = (TextView) contentView.findViewById(R.id.one_by_one_forward);
        TextView batchForward = (TextView) contentView.findViewById(R.id.batch_forward);
        TextView cancelForward = (TextView) contentView.findViewById(R.id.cancel_forward);
        oneByOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                forwardMessages();
                builder.dismiss();
            }
        });
        batchForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                batchForwardCards();
                builder.dismiss();
            }
        });
        cancelForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                builder.dismiss();
            }
        });
    }

    /**
     * Called on each forward/collect filter and each delete, so it should return the current
     * selection.
     */
    public interface SelectedMsgsProvider {
        /**
         * 返回List<SelectableMessage>，代表被选中的消息
         **/
        List<SelectableMessage> getSelectedMsgs();
    }

    /**
     * For delete the result is always 0, since it is sent right after the deletes are requested.
     */
    public interface CollectionCallback {
        /**
         * 收藏、删除之后回调
         *
         * @param result 0 表示成功，其他值为错误码
         */
        void onResult(int result);
    }

}
