/*
 * Recycler adapter that renders each chat message as one row. The view type is a MessageUtils
 * message key. That key selects a notice, sent (right) or received (left) container and a content
 * view from MessageContentFactory. The content view is stored in the contentItem tag when the
 * holder is created, and every bind feeds it the current message. Binding then fills avatars, the
 * time label, read status, quick-reply and AI markers, and the multi-select checkbox. Selection
 * lives in selectedItems and selectedLocalIds; both are non-null only after
 * setMultiSelectMode(true). Row clicks add or remove entries, up to 50.
 */
package com.android.gmacs.chat.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.widget.MessageContentLayout;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.android.gmacs.widget.GmacsHintDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.TalkType;
import com.dortefen.wchat.logic.chat.vm.MessageItem;
import com.dortefen.wchat.logic.chat.vv.ChatVVHost;
import com.dortefen.wchat.logic.chat.vv.RecyclerChatVV;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.lanvatix.BangBangLogic;
import app.lanvatix.OrderShopParams;
import app.chat.list.ChatActionCallback;
import app.chat.list.MessageContentFactory;
import app.chat2.ChatMessageVm;
import app.chat2.MessageUtils;
import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import chat.message.view.IMMessageView;
import chat.message.view.TextMessageView;

import selection.SelectableMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WChatRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Text colour of the unread label in bindReadStatus; READ_COLOR is used for the read label.
     */
    @ColorInt
    public static final int UNREAD_COLOR = 0xffee8656;
    @ColorInt
    public static final int READ_COLOR = 0xff9b9b9b;

    public ChatVVHost dataSource;
    public MessageContentFactory itemHelper = new MessageContentFactory();
    public ChatActionCallback eventListener;
    public MessageListener actionListener;
    public LayoutInflater inflater;
    /**
     * Filled on the first isSingleChatOtherRole call and reused for later calls; roleHelper is
     * cached in the same way.
     */
    public OrderShopParams roleInfo;
    public Context context;
    public BangBangLogic roleHelper;

    public boolean multiSelectMode;
    public Set<SelectableMessage> selectedItems;
    /**
     * Holds the mLocalId of every entry in selectedItems; each add or remove in this class changes
     * both sets together. updateCheckBox tests rows against this set by id alone.
     */
    public Set<Long> selectedLocalIds;

    public WChatRecyclerViewAdapter(Context context, RecyclerChatVV dataSource, ChatActionCallback eventListener, MessageListener actionListener) {
        this.context = context;
        this.dataSource = dataSource;
        this.eventListener = eventListener;
        this.actionListener = actionListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取默认头像
     */
    public final int getDefaultAvatar() {
        return R.drawable.gmacs_ic_default_avatar;
    }

    /**
     * 获取默认占位头像
     */
    public final int getDefaultAvatarPlaceholder() {
        return R.drawable.gmacs_ic_default_avatar;
    }

    @Override
    public int getItemCount() {
        // A null data source yields zero rows, so no other method is called for positions.
        return null == dataSource ? 0 : dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The key chooses the container and content view in onCreateViewHolder, so only messages
        // with equal keys share recycled holders.
        return MessageUtils.getMsgKey(dataSource.getItem(position).getMessage());
    }

    public MessageItem getMessageItem(int position) {
        return dataSource == null ? null : dataSource.getItem(position);
    }

    /**
     * 获取当前选中的项
     */
    public List<SelectableMessage> getSelectedItems() {
        // The set is copied and sorted by SelectableMessage's natural ordering, so callers do not
        // see HashSet iteration order. Call this only while multi-select mode is on; otherwise
        // selectedItems is null.
        List<SelectableMessage> list = new ArrayList<>(selectedItems);
        Collections.sort(list);
        return list;
    }

    public final Message.MessageUserInfo getSenderInfo(int position) {
        Message message = dataSource.getItem(position).getMessage();
        return message.mSenderInfo;
    }

    /**
     * Fetches roleHelper and roleInfo once and keeps them. If getShopParams returns null, it is
     * asked again on the next call. The check compares getTalkType() with the normal talk type
     * value and getRole() with the other-role value.
     */
    public final boolean isSingleChatOtherRole() {
        if (roleHelper == null) {
            roleHelper = new BangBangLogic(dataSource.getClient());
        }
        if (roleInfo == null) {
            roleInfo = roleHelper.getSession();
        }
        return roleInfo != null && roleInfo.getFlagged() &&
                Gmacs.TalkType.TALKTYPE_NORMAL.getValue() == dataSource.getTalkType() &&
                dataSource.getRole() == Gmacs.RoleType.OTHER_ROLE.getRoleType();
    }

    /**
     * 按消息类型加载容器布局，并把内容区可用宽度写入contentWidth[0]
     */
    public final View inflateMessageView(int viewType, ViewGroup parent, int[] contentWidth) {
        View messageView;
        // contentWidth is a one-element array so this method can return the row view and also the
        // width available to the message content.
        if (MessageUtils.isTipOrOutOfRange(viewType)) {
            messageView = inflater.inflate(R.layout.gmacs_adapter_msg_container_notice, parent, false);
            // Notice rows lose only their side margins. Example: screen 1080, left margin 30,
            // right margin 30 gives 1020.
            contentWidth[0] = DeviceUtil.screenWidth -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_notice_margin_right) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_notice_margin_left);
        } else if (MessageUtils.isSentKey(viewType)) {
            messageView = inflater.inflate(R.layout.gmacs_adapter_msg_container_right, parent, false);
            // Sent rows reserve two avatar-plus-margin slots, the failed-status margin, the
            // sending icon and the bubble corner. Example: 1080 − 2×(120+20) − 10 − 40 − 10 = 740.
            contentWidth[0] = DeviceUtil.screenWidth -
                    (parent.getResources().getDimensionPixelOffset(R.dimen.avatar_chat) +
                            parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_content_item_margin_right)) * 2 -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_send_failed_margin_right) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_sending_icon_size) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_corner_size);
        } else {
            messageView = inflater.inflate(R.layout.gmacs_adapter_msg_container_left, parent, false);
            // Received rows use the same formula as sent rows, so bubbles on both sides get equal
            // maximum width.
            contentWidth[0] = DeviceUtil.screenWidth -
                    (parent.getResources().getDimensionPixelOffset(R.dimen.avatar_chat) +
                            parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_content_item_margin_right)) * 2 -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_send_failed_margin_right) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_sending_icon_size) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_corner_size);
        }
        return messageView;
    }

    /**
     * 设置是否为多选模式
     */
    public void setMultiSelectMode(Message message, boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        // Turning the mode on needs a non-null message; it is wrapped right away as the first
        // selected entry.
        SelectableMessage selectable = this.multiSelectMode ? createSelectableItem(message) : null;
        if (this.multiSelectMode) {
            // Enabling always starts from fresh sets that hold only the triggering message, so
            // earlier selections are dropped.
            selectedItems = new HashSet<>();
            selectedLocalIds = new HashSet<>();
            selectedItems.add(selectable);
            selectedLocalIds.add(selectable.getMessage().mLocalId);
        } else {
            // Disabling calls clear() on the sets, so it assumes the mode was on before;
            // afterwards getSelectedItems must not be called.
            selectedItems.clear();
            selectedLocalIds.clear();
            selectedItems = null;
            selectedLocalIds = null;
        }
        // A full rebind is needed because checkbox visibility changes on every row, not just on
        // the one touched.
        notifyDataSetChanged();
    }

    /**
     * Each field stays null when the inflated container has no view with that id, and all of them
     * are null in the placeholder holder for unknown types.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView leftName;
        public NetworkImageView leftHead;
        public NetworkImageView rightHead;
        public ViewGroup contentItem;
        public ProgressBar sendProgress;
        public ImageView sendFailed;
        public TextView otherShowedStatus;
        public ImageView quickReplyReminder;
        public ImageView iaSignal;
        public ViewGroup checkLayout;
        public CheckBox checkBox;
        public ViewGroup titleItem;

        public MsgViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] contentWidth = new int[1];
        // Unknown message keys get a hidden TextView, so the recycler still receives a holder. Its
        // contentItem stays null, and onBindViewHolder returns early on that.
        if (viewType == MessageUtils.UNKNOWN_KEY) {
            TextView textView = new TextView(context); // not null hold place
            textView.setVisibility(View.GONE);
            return new MsgViewHolder(textView);
        }

        View messageView = inflateMessageView(viewType, parent, contentWidth);
        MsgViewHolder rvHolder = new MsgViewHolder(messageView);
        rvHolder.timeView = messageView.findViewById(R.id.time);
        rvHolder.contentItem = messageView.findViewById(R.id.content_item);
        rvHolder.leftHead = messageView.findViewById(R.id.left_head);
        rvHolder.rightHead = messageView.findViewById(R.id.right_head);
        rvHolder.leftName = messageView.findViewById(R.id.left_name);
        rvHolder.sendProgress = messageView.findViewById(R.id.send_progress);
        rvHolder.sendFailed = messageView.findViewById(R.id.send_failed);
        rvHolder.otherShowedStatus = messageView.findViewById(R.id.other_showed_status);
        rvHolder.quickReplyReminder = messageView.findViewById(R.id.quick_reply_reminder);
        rvHolder.iaSignal = messageView.findViewById(R.id.ia_signal);
        rvHolder.titleItem = messageView.findViewById(R.id.list_post_title_item);
        rvHolder.checkLayout = messageView.findViewById(R.id.message_check_layout);
        rvHolder.checkBox = messageView.findViewById(R.id.message_check);

        // 内容视图保存在contentItem的tag中，绑定数据时取出
        IMMessageView content = itemHelper.createContentByType(MessageUtils.getTypeName(viewType));
        content.bindView(rvHolder.contentItem, inflater, contentWidth[0], MessageUtils.isSentKey(viewType), dataSource, viewType);
        if (null != eventListener) {
            content.setListener(eventListener);
        }
        if (null != actionListener) {
            content.setMultiSelector(actionListener);
        }
        // This tag is read back by onBindViewHolder, refreshItem and updateCheckBox, and the
        // content view is also set as the quick-reply tag.
        rvHolder.contentItem.setTag(content);
        if (null != rvHolder.rightHead) {
            rvHolder.rightHead.setOnClickListener(this);
        }
        // Only the left avatar gets a long-click listener, which onLongClick uses for group
        // members. Haptic feedback is turned off for that press.
        if (null != rvHolder.leftHead) {
            rvHolder.leftHead.setOnClickListener(this);
            rvHolder.leftHead.setOnLongClickListener(this);
            rvHolder.leftHead.setHapticFeedbackEnabled(false);
        }
        return rvHolder;
    }

    @Override
    public void onClick(View v) {
        // Every click is first reported to WmdaAgent, whichever view it came from.
        WmdaAgent.onViewClick(v);
        // The right avatar opens the user-info screen for the client's own user id and source. The
        // activity class is resolved by name at runtime; if it cannot be found, the stack trace is
        // printed and nothing opens.
        if (v.getId() == R.id.right_head) {
            try {
                Intent intent = new Intent(context, Class.forName(ChatIntentFactory.getUserInfoActivityClassName()));
                intent.putExtra("userId", dataSource.getClient().getUserId());
                intent.putExtra("userSource", dataSource.getClient().getSource());
                intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.left_head) {
            // The sender info was stored under the R.id.left_head key by bindLeftHead; without it,
            // the click does nothing. A missing activity class is ignored silently here.
            Object object = v.getTag(R.id.left_head);
            if (object instanceof Message.MessageUserInfo) {
                Message.MessageUserInfo userInfo = (Message.MessageUserInfo) object;
                try {
                    Intent intent = new Intent(context, Class.forName(ChatIntentFactory.getUserInfoActivityClassName()));
                    intent.putExtra("userId", userInfo.mUserId);
                    intent.putExtra("userSource", userInfo.mUserSource);
                    intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                }

            }
        } else if (v.getId() == R.id.quick_reply_reminder) {
            // The tag is the content view that bindQuickReply put on the reminder, so the reply
            // targets that row's message.
            IMMessageView content = (IMMessageView) v.getTag();
            eventListener.onQuickReply(content.getMessage());
        } else if (v.getId() == R.id.list_post_title_item && multiSelectMode) {
            // Row clicks only toggle selection in multi-select mode. The holder comes from the
            // titleItem tag, and the position from the checkbox tag, both set in onBindViewHolder.
            MsgViewHolder rvHolder = (MsgViewHolder) v.getTag();
            if (null != rvHolder && null != rvHolder.checkBox) {
                int position = (int) rvHolder.checkBox.getTag();
                // A new SelectableMessage is built for each click, so removing it from
                // selectedItems depends on how SelectableMessage compares two instances.
                SelectableMessage selectable = createSelectableItem(dataSource.getItem(position).getMessage());
                // 已经被选中的,设置未选中状态
                if (rvHolder.checkBox.isChecked()) {
                    rvHolder.checkBox.setChecked(false);
                    selectedItems.remove(selectable);
                    selectedLocalIds.remove(selectable.getMessage().mLocalId);
                } else {
                    // 没有选中的,选中(如果没超过最大选择数量)
                    if (selectedItems.size() < 50) {
                        rvHolder.checkBox.setChecked(true);
                        selectedItems.add(selectable);
                        selectedLocalIds.add(selectable.getMessage().mLocalId);
                    } else {
                        showMaxSelectHint();
                    }
                }
            }
        }
    }

    /**
     * Partial refresh of one row: it updates content, send status, read status and avatar. The
     * time label, quick-reply marker and checkbox are left unchanged. Placeholder holders and
     * positions with no item are ignored.
     */
    public void refreshItem(int position, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MsgViewHolder) {
            MsgViewHolder rvHolder = (MsgViewHolder) viewHolder;
            IMMessageView content = rvHolder.contentItem == null ? null : (IMMessageView) rvHolder.contentItem.getTag();
            if (content == null) {
                return;
            }
            MessageItem itemData = getMessageItem(position);
            if (itemData == null) {
                return;
            }
            Message message = itemData.getMessage();
            content.setMessage(message.getMsgContent());
            content.refreshSendStatus(message.getMsgContent(), rvHolder.sendFailed, rvHolder.sendProgress);
            bindReadStatus(message, rvHolder);
            bindHead(rvHolder, position, getItemViewType(position));
        }
    }

    /**
     * In group chats, the avatar and name come from the group member lookup, and the default name
     * string is used when no name is found. In other chats, the name is hidden and the avatar
     * comes from the data source's user info. The sender info is tagged on the avatar for onClick
     * and onLongClick.
     */
    public final void bindLeftHead(MsgViewHolder rvHolder, int position) {
        if (rvHolder != null && rvHolder.leftName != null && rvHolder.leftHead != null) {
            String name = "";
            String avatar = "";
            Message.MessageUserInfo senderInfo = getSenderInfo(position);
            if (Gmacs.TalkType.TALKTYPE_GROUP.getValue() == dataSource.getTalkType()) {
                GroupMember groupMember = dataSource.getGroupMember(senderInfo.mUserId, senderInfo.mUserSource);
                if (groupMember != null) {
                    avatar = groupMember.getAvatar();
                    name = groupMember.getNameToShow();
                }
                if (TextUtils.isEmpty(name)) {
                    rvHolder.leftName.setText(context.getResources().getString(R.string.default_user_name));
                } else {
                    rvHolder.leftName.setText(name);
                }
                rvHolder.leftName.setVisibility(View.VISIBLE);
            } else {
                if (dataSource.getUserInfo() != null) {
                    avatar = dataSource.getUserInfo().getAvatar();
                }
                rvHolder.leftName.setVisibility(View.GONE);
            }
            rvHolder.leftHead.setTag(R.id.left_head, senderInfo);
            // The same default drawable is shown while loading and on error. The URL is given size
            // parameters of IMAGE_SIZE × IMAGE_SIZE.
            rvHolder.leftHead.setDefaultImageResId(getDefaultAvatar()).setErrorImageResId(getDefaultAvatar())
                    .setImageUrl(MediaUtils.appendSizeParams(avatar, NetworkImageView.IMAGE_SIZE, NetworkImageView.IMAGE_SIZE));
        }
    }

    /**
     * Nothing is bound when there is no contact. Both avatar getters currently return the same
     * drawable.
     */
    public final void bindRightHead(MsgViewHolder rvHolder) {
        if (rvHolder != null && rvHolder.rightHead != null && dataSource.getContact() != null) {
            rvHolder.rightHead.setDefaultImageResId(getDefaultAvatar()).setErrorImageResId(getDefaultAvatarPlaceholder())
                    .setImageUrl(MediaUtils.appendSizeParams(dataSource.getContact().avatar, NetworkImageView.IMAGE_SIZE,
                            NetworkImageView.IMAGE_SIZE));
        }
    }

    public final void bindTime(MsgViewHolder rvHolder, int position) {
        if (rvHolder.timeView == null) {
            return;
        }
        // The label is computed from this item and the one before it, then cached in spanText; the
        // first row compares against null.
        ChatMessageVm item = dataSource.getItem(position);
        if (item.spanText == null) {
            ChatMessageVm prevItem = position - 1 >= 0 ? dataSource.getItem(position - 1) : null;
            item.spanText = MessageUtils.getTimeLabel(item, prevItem);
        }
        // An empty label hides the time view, so only rows that carry a time label show one.
        if (TextUtils.isEmpty(item.spanText)) {
            rvHolder.timeView.setVisibility(View.GONE);
        } else {
            rvHolder.timeView.setVisibility(View.VISIBLE);
            rvHolder.timeView.setText(item.spanText);
        }
    }

    public final void bindReadStatus(@NonNull Message message, MsgViewHolder rvHolder) {
        if (rvHolder.otherShowedStatus != null) {
            // The label is hidden in group chats, when getLastMsgId() is negative, or when the
            // send has not succeeded.
            if (Gmacs.TalkType.TALKTYPE_GROUP.getValue() == dataSource.getTalkType() || dataSource.getLastMsgId() <
                    0 || !message.isMsgSendSuccess()) {
                rvHolder.otherShowedStatus.setVisibility(View.GONE);
            } else {
                rvHolder.otherShowedStatus.setVisibility(View.VISIBLE);
                // Ids above the last read id count as unread. With lastMsgId 100, message 101
                // shows 未读 in orange and message 100 shows 已读 in grey.
                if (message.mMsgId > dataSource.getLastMsgId()) {
                    rvHolder.otherShowedStatus.setText("未读");
                    rvHolder.otherShowedStatus.setTextColor(UNREAD_COLOR);
                } else {
                    rvHolder.otherShowedStatus.setText("已读");
                    rvHolder.otherShowedStatus.setTextColor(READ_COLOR);
                }
            }
            // Checked after the other rules, so this one talk id always hides the label.
            if (TextUtils.equals("wjzs10000", dataSource.getTalkId())) {
                rvHolder.otherShowedStatus.setVisibility(View.GONE);
            }
        }
    }

    public final void bindHead(MsgViewHolder rvHolder, int position, int viewType) {
        // Sent keys bind the right avatar, tip or out-of-range keys bind none, and every other key
        // binds the left avatar.
        if (MessageUtils.isSentKey(viewType)) {
            bindRightHead(rvHolder);
        } else if (!MessageUtils.isTipOrOutOfRange(viewType)) {
            bindLeftHead(rvHolder, position);
        }
    }

    public final void bindQuickReply(IMMessageView content, int position, MsgViewHolder rvHolder) {
        // The reminder gets its click listener and content tag only for received text messages,
        // when the role is shop customer service or isSingleChatOtherRole holds. Its visibility is
        // not set here.
        if (content instanceof TextMessageView && !MessageUtils.isSentKey(getItemViewType(position)) && !MessageUtils
                .isTipOrOutOfRange(getItemViewType(position))) {
            if ((dataSource.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType() ||
                    isSingleChatOtherRole())) {
                rvHolder.quickReplyReminder.setOnClickListener(this);
                rvHolder.quickReplyReminder.setTag(content);
            }
        }
        // For sent messages in that role, the AI marker follows content.isAiMsg().
        if (isSingleChatOtherRole() && MessageUtils.isSentKey(getItemViewType(position))) {
            if (content.isAiMsg()) {
                rvHolder.iaSignal.setVisibility(View.VISIBLE);
            } else {
                rvHolder.iaSignal.setVisibility(View.GONE);
            }
        }
    }

    public final void updateCheckBox(MsgViewHolder rvHolder) {
        if (rvHolder.checkLayout != null) {
            // This relies on onBindViewHolder having called setMessage first, because getMessage()
            // is read below.
            IMMessageView content = (IMMessageView) rvHolder.contentItem.getTag();
            // 设置是否选中
            if (null != selectedLocalIds && selectedLocalIds.size() > 0) {
                // Rows without a content view fall back to −1 as their lookup id.
                long localId = content != null ? content.getMessage().message.mLocalId : -1L;
                rvHolder.checkBox.setChecked(selectedLocalIds.contains(localId));
            } else {
                rvHolder.checkBox.setChecked(false);
            }
            // 更新check框的显示
            MessageContentLayout layout = (MessageContentLayout) rvHolder.titleItem;
            String msgType = content.getMessage().getShowType();
            // Tip-like show types never get a checkbox, even in multi-select mode.
            if (TextUtils.equals(msgType, "tip") ||
                    TextUtils.equals(msgType, "operation_tip") ||
                    TextUtils.equals(msgType, "auth_tip") ||
                    TextUtils.equals(msgType, "modify_msg") ||
                    TextUtils.equals(msgType, "req_friend")) {
                rvHolder.checkLayout.setVisibility(View.GONE);
                layout.setMsgCheckBoxVisible(false);
            } else {
                rvHolder.checkLayout.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
                layout.setMsgCheckBoxVisible(multiSelectMode);
            }
        }
    }

    /**
     * 创建一个新的选中项
     */
    public final SelectableMessage createSelectableItem(Message message) {
        // The sender name depends on the message. Own messages use the contact's name. Group
        // messages use the member's getName() (bindLeftHead uses getNameToShow). Other messages
        // use the user info name. The name stays empty when a lookup finds nothing.
        SelectableMessage selectable = new SelectableMessage(message);

        String name = "";
        if (message.isSentBySelf) {
            if (dataSource.getContact() != null) {
                name = dataSource.getContact().getName();
            }
        } else if (TalkType.isGroupTalk(message)) {
            Message.MessageUserInfo senderInfo = message.mSenderInfo;
            GroupMember groupMember = dataSource.getGroupMember(senderInfo.mUserId, senderInfo.mUserSource);
            if (groupMember != null) {
                name = groupMember.getName();
            }
        } else {
            if (dataSource.getUserInfo() != null) {
                name = dataSource.getUserInfo().getName();
            }
        }
        selectable.setSenderName(name);
        return selectable;
    }

    public final void showMaxSelectHint() {
        // The dialog has a single right button, and clicking it only dismisses the dialog.
        GmacsHintDialog rightHintDialog = new GmacsHintDialog(context, GmacsHintDialog.ButtonMode.ONLY_RIGHT,
                "最多可选择50条消息");
        rightHintDialog.show();
        rightHintDialog.setOnRightClickListener(v -> dismissDialog(rightHintDialog, v));
    }

    public static void dismissDialog(GmacsHintDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MsgViewHolder rvHolder = (MsgViewHolder) holder;
        // Placeholder holders for unknown types have no contentItem and are skipped.
        if (rvHolder.contentItem == null) {
            return;
        }
        // These tags let onClick recover the holder and its current position without asking the
        // recycler.
        rvHolder.titleItem.setTag(rvHolder);

        if (rvHolder.checkBox != null) {
            rvHolder.checkBox.setTag(position);
        }
        Message message = ((ChatMessageVm) dataSource.getItem(position)).getMessage();
        IMMessage imMessage = message.getMsgContent();

        IMMessageView content = (IMMessageView) rvHolder.contentItem.getTag();
        // The message must be set first, because updateCheckBox and bindQuickReply read it back
        // from the content view.
        content.setMessage(imMessage);
        content.updateSendStatus(rvHolder.sendFailed, rvHolder.sendProgress);
        bindHead(rvHolder, position, holder.getItemViewType());
        bindTime(rvHolder, position);
        bindReadStatus(message, rvHolder);
        bindQuickReply(content, position, rvHolder);
        updateCheckBox(rvHolder);

        // The listener is attached on every bind, but onClick acts on row clicks only in
        // multi-select mode.
        rvHolder.titleItem.setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the left avatar in group chats with a known member triggers onAvatarLongClick.
        // Every path returns true, so every long press this listener receives counts as consumed.
        if (v.getId() == R.id.left_head && Gmacs.TalkType.TALKTYPE_GROUP.getValue() == dataSource.getTalkType()) {
            Object object = v.getTag(R.id.left_head);
            if (object instanceof Message.MessageUserInfo) {
                Message.MessageUserInfo userInfo = (Message.MessageUserInfo) object;
                GroupMember groupMember = dataSource.getGroupMember(userInfo.mUserId, userInfo.mUserSource);
                if (groupMember != null) {
                    if (eventListener != null) {
                        eventListener.onAvatarLongClick(groupMember);
                    }
                    return true;
                }
                return true;
            }
        }
        return true;
    }
}
