/*
 * Adapts a ListChatVV message source to a ListView. getView inflates one of three row containers
 * (notice, sent on the right, received on the left) based on the message's view type, and builds a
 * content view for the message's show type through MessageContentFactory. It stores the ViewHolder
 * as the row's tag and the content view as the content container's tag. It then binds avatar, time
 * label, read status, quick reply and checkbox. Multi-select keeps selected messages and their
 * local ids in two parallel sets, created by setMultiSelectMode and toggled by taps on a row's
 * title item, up to 50 entries. Avatar taps open a user-info activity resolved by class name.
 */
package app.chat.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.widget.MessageContentLayout;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.android.gmacs.widget.GmacsHintDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.TalkType;
import com.dortefen.wchat.logic.chat.vm.MessageItem;
import com.dortefen.wchat.logic.chat.vv.ListChatVV;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat2.ChatMessageVm;
import app.chat2.MessageUtils;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import app.lanvatix.BangBangLogic;
import app.lanvatix.OrderShopParams;

import chat.message.view.IMMessageView;
import chat.message.view.TextMessageView;

import selection.SelectableMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    public MessageContentFactory contentFactory;
    public Context context;
    public LayoutInflater inflater;
    public ListChatVV messageList;
    /**
     * The same map is passed to every content view on each bind through setCardContacts; the
     * adapter itself only creates it empty.
     */
    public HashMap<Long, CardContactInfo> contactCache;
    /**
     * Attached as the multi-selector of every newly built content view.
     */
    public MessageListener widgetCallback;
    public ChatActionCallback actionCallback;
    public View.OnClickListener itemClickListener;
    /**
     * When set, it replaces the adapter as the long-click handler of left avatars. The other two
     * listeners are only stored by their setters here.
     */
    public View.OnLongClickListener itemLongClickListener;
    public View.OnClickListener extraClickListener;
    public Set<SelectableMessage> selectedItems;        // 多选时保存已经选择的消息，仅在多选模式下有效
    /**
     * Kept in step with selectedItems by mLocalId, so bindCheckBox can test membership with a
     * plain id lookup. Both sets are null outside multi-select mode.
     */
    public Set<Long> selectedLocalIds;        // 已选择消息的本地ID，仅在多选模式下有效
    public boolean selectionMode;
    /**
     * Both are created lazily by isQuickReplyEnabled; once the session object is non-null it is
     * cached for the adapter's lifetime.
     */
    public OrderShopParams capabilities;
    public BangBangLogic capabilityManager;
    /**
     * Text color of the "未读" label in bindReadStatus; READ_COLOR colors "已读".
     */
    @ColorInt
    public static final int UNREAD_COLOR = 0xffee8656; //未读颜色

    @ColorInt
    public static final int READ_COLOR = 0xff9b9b9b;

    /**
     * The selection sets stay null until setMultiSelectMode(true). The inflater comes from the
     * context's system service, so the context must be able to supply one.
     */
    public ChatMessageAdapter(Context context,
                              ListChatVV dm,
                              ChatActionCallback actionCallback,
                              MessageListener callback) {
        contentFactory = new MessageContentFactory();
        this.context = context;
        this.messageList = dm;
        this.actionCallback = actionCallback;
        this.widgetCallback = callback;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contactCache = new HashMap<>();
    }

    /**
     * Placeholder and error image for left avatars in bindLeftAvatar. Subclasses may override it.
     */
    public int getDefaultAvatarRes(){
        return R.drawable.gmacs_ic_default_avatar;
    }

    public int getGroupDefaultAvatarRes(){
        return R.drawable.gmacs_ic_default_avatar;
    }

    /**
     * Resolves the sender name shown for a selected message. Own messages take the session
     * contact's name. One-to-one talks take the peer's user info when present. Group talks look up
     * the member by sender id and source. A missing peer or member leaves the name as an empty
     * string.
     */
    public final SelectableMessage createSelectableItem(Message message) {
        SelectableMessage item = new SelectableMessage(message);
        String name = "";
        if (message.isSentBySelf) {
            name = messageList.getContact().getName();
        } else if (!TalkType.isGroupTalk(message)) {
            if (messageList.getUserInfo() != null) {
                name = messageList.getUserInfo().getName();
            }
        } else {
            Message.MessageUserInfo senderInfo = message.mSenderInfo;
            GroupMember member = messageList.getGroupMember(senderInfo.mUserId, senderInfo.mUserSource);
            if (member != null) {
                name = member.getName();
            }
        }

        item.setSenderName(name);

        return item;
    }

    /**
     * Returns the row container and writes the maximum content width in pixels into weight[0];
     * callers pass a one-element array. Notices subtract both notice margins from the screen
     * width. Chat rows subtract twice (avatar + item margin), then the failed-icon margin, the
     * sending icon and the corner size. For example, with screen 1080, avatar 120, margin 20,
     * failed margin 10, icon 40 and corner 10: 1080 − 280 − 10 − 40 − 10 = 740.
     */
    public final View inflateItemView(int itemViewType, ViewGroup parent, int[] weight) {
        View view;

        if (MessageUtils.isTipOrOutOfRange(itemViewType)) {
            view = inflater.inflate(R.layout.gmacs_adapter_msg_container_notice, parent, false);
            weight[0] = DeviceUtil.screenWidth - parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_notice_margin_right) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_notice_margin_left);
        } else if (MessageUtils.isSentKey(itemViewType)) {
            view = inflater.inflate(R.layout.gmacs_adapter_msg_container_right, parent, false);
            weight[0] = DeviceUtil.screenWidth -
                    (parent.getResources().getDimensionPixelOffset(R.dimen.avatar_chat) + parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_content_item_margin_right)) * 2 -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_send_failed_margin_right) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_sending_icon_size) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_corner_size);
        } else {
            view = inflater.inflate(R.layout.gmacs_adapter_msg_container_left, parent, false);
            weight[0] = DeviceUtil.screenWidth -
                    (parent.getResources().getDimensionPixelOffset(R.dimen.avatar_chat) + parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_content_item_margin_right)) * 2 -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_send_failed_margin_right) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_sending_icon_size) -
                    parent.getResources().getDimensionPixelOffset(R.dimen.im_chat_corner_size);
        }
        return view;
    }


    @Override
    public MessageItem getItem(int position) {
        return messageList.getItem(position);
    }

    /**
     * Only valid while multi-select mode holds a selectedItems set. Returns a copy sorted by
     * SelectableMessage's natural order, so callers cannot change the live selection through it.
     */
    public List<SelectableMessage> getSelectedItems() {
        ArrayList<SelectableMessage> selections = new ArrayList<>(selectedItems);
        Collections.sort(selections);

        return selections;
    }

    public Message.MessageUserInfo getSenderInfo(int position) {
        return messageList.getItem(position).getMessage().mSenderInfo;
    }

    @Override
    public int getCount() {
        return messageList.getCount();
    }

    /**
     * The position doubles as the id, so ids shift when messages are inserted above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The key comes from MessageUtils and must stay below getViewTypeCount, or ListView recycling
     * breaks.
     */
    @Override
    public int getItemViewType(int position) {
        return MessageUtils.getMsgKey(messageList.getItem((position)).getMessage());
    }

    @Override
    public int getViewTypeCount() {
        return MessageUtils.getKeyCount();
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // Every item in messageList must be a ChatMessageVm, or this assignment fails.
        ChatMessageVm wrapped = messageList.getItem(position);
        Message message = wrapped.getMessage();
        IMMessage content = message.getMsgContent();
        int itemViewType = getItemViewType(position);
        ViewHolder holder;
        IMMessageView contentView;

        // A row is rebuilt when no recycled view is given or the message shows as
        // "universal_card2", which never reuses a row. Unknown view types get a hidden TextView
        // with no holder attached.
        if (itemView == null || message.getMsgContent().getShowType().equals("universal_card2")) {
            // One-element out array that inflateItemView fills with the content width handed to
            // bindView.
            int[] weight = new int[1];
            if (itemViewType == MessageUtils.UNKNOWN_KEY) {
                TextView textView = new TextView(context);
                textView.setVisibility(View.GONE);
                return textView;
            }
            itemView = inflateItemView(itemViewType, parent, weight);

            holder = new ViewHolder();

            // Each layout holds only some of these ids, so several fields stay null. The later
            // bind methods check for that before using them.
            holder.time = (TextView) itemView.findViewById(R.id.time);
            holder.contentItem = (ViewGroup) itemView.findViewById(R.id.content_item);
            holder.leftHead = (NetworkImageView) itemView.findViewById(R.id.left_head);
            holder.rightHead = (NetworkImageView) itemView.findViewById(R.id.right_head);
            holder.leftName = (TextView) itemView.findViewById(R.id.left_name);
            holder.sendProgress = (ProgressBar) itemView.findViewById(R.id.send_progress);
            holder.sendFailed = (ImageView) itemView.findViewById(R.id.send_failed);
            holder.readStatus = (TextView) itemView.findViewById(R.id.other_showed_status);
            holder.quickReplyReminder = (ImageView) itemView.findViewById(R.id.quick_reply_reminder);
            holder.iaSignal = (ImageView) itemView.findViewById(R.id.ia_signal);
            holder.titleItem = (ViewGroup) itemView.findViewById(R.id.list_post_title_item);
            holder.checkLayout = (ViewGroup) itemView.findViewById(R.id.message_check_layout);
            holder.checkBox = (CheckBox) itemView.findViewById(R.id.message_check);

            itemView.setTag(holder);
            // The content view is built once per inflated row. It is stored on contentItem so
            // recycled rows reuse it through the else branch below.
            contentView = contentFactory.createContent(content);
            if (actionCallback != null) {
                contentView.setListener(actionCallback);
            }
            if (widgetCallback != null) {
                contentView.setMultiSelector(widgetCallback);
            }
            contentView.bindView(holder.contentItem, inflater, weight[0], content.message.isSentBySelf, messageList, itemViewType);
            holder.contentItem.setTag(contentView);

            if (holder.leftHead != null) {
                // A tap opens the sender's contact page (the left_head branch of onClick).
                holder.leftHead.setOnClickListener(this);
                // Long press on the peer avatar is wired only when the message's role for this
                // client is not SHOP_KF_ROLE. Haptic feedback is turned off for it.
                if (message.getRole(messageList.getClientUserId(), messageList.getClientSource()) != Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
                    if (itemLongClickListener != null) {
                        holder.leftHead.setOnLongClickListener(itemLongClickListener);
                    } else {
                        holder.leftHead.setOnLongClickListener(this);
                    }
                    holder.leftHead.setHapticFeedbackEnabled(false);
                }
            }
            if (holder.rightHead != null) {
                holder.rightHead.setOnClickListener(this);
            }
            // Title-item taps drive selection toggling in onClick's multi-select branch.
            holder.titleItem.setOnClickListener(this);
        } else {
            // A recycled row of unknown type is the bare hidden TextView, which has no holder to
            // rebind.
            if (itemViewType == MessageUtils.UNKNOWN_KEY) {
                return itemView;
            }
            holder = (ViewHolder) itemView.getTag();
            contentView = (IMMessageView) holder.contentItem.getTag();
        }

        // These run for new and recycled rows alike, so the content view always reflects the
        // message at this position.
        contentView.setCardContacts(this.contactCache);
        contentView.setPosition(position);
        contentView.setMessage(content);
        contentView.updateSendStatus(holder.sendFailed, holder.sendProgress);
        itemView.setTag(holder);
        holder.contentItem.setTag(contentView);

        if (holder.checkBox != null){
            // onClick reads this position back to find the message when a row is toggled in
            // multi-select mode.
            holder.checkBox.setTag(position);
        }

        // Binding runs after the content view is set, because bindQuickReply and bindCheckBox read
        // it back from contentItem's tag.
        bindAvatar(holder, position, itemViewType);
        bindTimeLabel(holder, position);
        bindReadStatus(message, holder);

        bindQuickReply(contentView, holder, position);
        bindCheckBox(holder);

        return itemView;
    }

    /**
     * Quick reply is on only when the session is flagged, the talk is normal and the list role is
     * OTHER_ROLE. If getSession returns null, it is asked again on the next call.
     */
    public final boolean isQuickReplyEnabled() {
        if (capabilityManager == null) {
            capabilityManager = new BangBangLogic(messageList.getClient());
        }
        if (capabilities == null) {
            capabilities = capabilityManager.getSession();
        }
        return capabilities != null && capabilities.getFlagged() && Gmacs.TalkType.TALKTYPE_NORMAL.getValue() == messageList.getTalkType()
                && messageList.getRole() == Gmacs.RoleType.OTHER_ROLE.getRoleType();
    }

    /**
     * Enabling replaces any old selection with fresh sets holding just the long-clicked message.
     * Disabling clears and drops the sets created by an earlier enable. Either way, every visible
     * row is redrawn so checkboxes appear or vanish.
     */
    public void setMultiSelectMode(Message longClickedMessage, boolean enabled) {
        selectionMode = enabled;
        if (enabled) {
            SelectableMessage item = createSelectableItem(longClickedMessage);
            selectedItems = new HashSet<>();
            selectedLocalIds = new HashSet<>();
            selectedItems.add(item);
            selectedLocalIds.add(item.getMessage().mLocalId);
        } else {
            selectedItems.clear();
            selectedLocalIds.clear();
            selectedItems = null;
            selectedLocalIds = null;
        }
        notifyDataSetChanged();
    }

    /**
     * The checkbox is checked when the row message's mLocalId is in selectedLocalIds; without a
     * content view the id −1 is tested. It reads the show type through contentView, so rows
     * reaching here need one.
     */
    public final void bindCheckBox(ViewHolder holder) {
        if (holder.checkLayout != null) {
            IMMessageView contentView = (IMMessageView) holder.contentItem.getTag();
            Set<Long> selectedLocalIds = this.selectedLocalIds;
            if (selectedLocalIds != null && selectedLocalIds.size() > 0) {
                Long localId = -1L;
                if (contentView != null) {
                    localId = contentView.getMessage().message.mLocalId;
                }
                holder.checkBox.setChecked(selectedLocalIds.contains(localId));
            } else {
                holder.checkBox.setChecked(false);
            }

            MessageContentLayout layout = (MessageContentLayout) holder.titleItem;
            String showType = contentView.getMessage().getShowType();

            // Tip-like show types never offer a checkbox, even in multi-select mode.
            boolean notHidenItem = !(TextUtils.equals(showType, "tip") ||
                    TextUtils.equals(showType, "operation_tip") ||
                    TextUtils.equals(showType, "auth_tip") ||
                    TextUtils.equals(showType, "modify_msg")||
                    TextUtils.equals(showType, "req_friend")
            );

            if (notHidenItem) {
                holder.checkLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                layout.setMsgCheckBoxVisible(selectionMode);
            } else {
                holder.checkLayout.setVisibility(View.GONE);
                layout.setMsgCheckBoxVisible(false);
            }

        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnExtraClickListener(View.OnClickListener listener) {
        extraClickListener = listener;
    }


    /**
     * The dialog is shown before its right-button listener is attached; the button reports the
     * click to WmdaAgent and then dismisses.
     */
    public final void showSelectionLimitHint() {
        final GmacsHintDialog dialog = new GmacsHintDialog(context,
                GmacsHintDialog.ButtonMode.ONLY_RIGHT,
                "最多可选择50条消息");
        dialog.show();
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Updates a visible row in place: content, send status, read status and avatar. The time label
     * and checkbox are left unchanged. Rows without a holder, without a content view or without an
     * item at the position are skipped.
     */
    public void refreshItem(int position, View view) {
        Object o = view.getTag();
        if (o instanceof ChatMessageAdapter.ViewHolder) {
            ChatMessageAdapter.ViewHolder holder = (ChatMessageAdapter.ViewHolder) o;
            IMMessageView contentView = (IMMessageView) holder.contentItem.getTag();
            if (contentView != null) {
                MessageItem item = getItem(position);
                if (item == null) {
                    return;
                }
                Message message = item.getMessage();

                contentView.setMessage(message.getMsgContent());
                contentView.refreshSendStatus(message.getMsgContent(), holder.sendFailed, holder.sendProgress);
                bindReadStatus(message, holder);
                bindAvatar(holder, position, getItemViewType(position));
            }
        }
    }

    /**
     * The right avatar opens the user's own info page using the client's id and source. The left
     * avatar uses the sender info that bindLeftAvatar stored on it. The quick-reply icon's tag is
     * the content view set in bindQuickReply. The title item toggles selection.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        Intent intent;
        Context context;
        if (v.getId() == R.id.right_head) {//如果是头像
            try {
                // The activity class is resolved by name; if lookup fails, the tap does nothing.
                intent = new Intent(this.context, Class.forName(ChatIntentFactory.getUserInfoActivityClassName()));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            intent.putExtra("userId", messageList.getClient().getUserId());
            intent.putExtra("userSource", messageList.getClient().getSource());
            intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
            context = this.context;
            context.startActivity(intent);
        } else if (v.getId() == R.id.left_head) {//如果是对方的头像
            // Set per bind by bindLeftAvatar; any other tag value ends the tap without navigating.
            Object tag = v.getTag(R.id.left_head);
            if (!(tag instanceof Message.MessageUserInfo))
                return;
            Message.MessageUserInfo senderInfo = (Message.MessageUserInfo) tag;
            try {
                intent = new Intent(this.context, Class.forName(ChatIntentFactory.getUserInfoActivityClassName()));
            } catch (ClassNotFoundException e) {
                return;
            }
            intent.putExtra("userId", senderInfo.mUserId);
            intent.putExtra("userSource", senderInfo.mUserSource);
            intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
            context = this.context;
            context.startActivity(intent);
        } else if (v.getId() == R.id.quick_reply_reminder) {
            Object tag = v.getTag();
            IMMessage msg = ((IMMessageView) tag).getMessage();
            actionCallback.onQuickReply(msg);
        } else if (v.getId() == R.id.list_post_title_item) {
            if (selectionMode) {
                // Expects the tapped view's tag to be the row's ViewHolder.
                ViewHolder holder = (ViewHolder) v.getTag();
                if (holder.checkBox != null) {
                    int pos = (int) holder.checkBox.getTag();
                    // A fresh SelectableMessage is built on each tap, so removing it from
                    // selectedItems depends on SelectableMessage equality matching the stored
                    // item.
                    SelectableMessage item = createSelectableItem(messageList.getItem(pos).getMessage());
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        selectedItems.remove(item);
                        selectedLocalIds.remove(item.getMessage().mLocalId);
                    } else if (selectedItems.size() < 50) {
                        holder.checkBox.setChecked(true);
                        selectedItems.add(item);
                        selectedLocalIds.add(item.getMessage().mLocalId);
                    } else {
                        showSelectionLimitHint();
                    }
                }
            }
        }
    }

    /**
     * Acts only for left avatars in group talks whose member is known and when a callback is set.
     * It returns true for every long press, so the press is always consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        Object avatarTag;
        Message.MessageUserInfo info;
        if (v.getId() == R.id.left_head && Gmacs.TalkType.TALKTYPE_GROUP.getValue() == messageList.getTalkType()) {
            avatarTag = v.getTag(R.id.left_head);
            if (avatarTag instanceof Message.MessageUserInfo) {
                info = (Message.MessageUserInfo) avatarTag;
                GroupMember member = messageList.getGroupMember(info.mUserId, info.mUserSource);
                if (member != null) {
                    if (actionCallback != null) {
                        actionCallback.onAvatarLongClick(member);
                    }
                }
            }
        }
        return true;
    }


    /**
     * In group talks, the member's avatar and display name are used, with the default user name
     * string when the name is empty. In one-to-one talks only the peer's avatar is used and the
     * name is hidden. An unknown member leaves an empty avatar URL. The sender info is stored
     * under the left_head key for onClick and onLongClick.
     */
    public final void bindLeftAvatar(ViewHolder holder, int position) {
        if (holder == null || holder.leftHead == null || holder.leftName == null) {
            return;
        }
        String avatarUrl = "";
        String name = "";
        Message.MessageUserInfo info = getSenderInfo(position);
        if (Gmacs.TalkType.TALKTYPE_GROUP.getValue() == messageList.getTalkType()) {
            GroupMember member = messageList.getGroupMember(info.mUserId, info.mUserSource);
            if (member != null) {
                avatarUrl = member.getAvatar();
                name = member.getNameToShow();
            }
            if (TextUtils.isEmpty(name)) {
                holder.leftName.setText(context.getResources().getString(R.string.default_user_name));
            } else {
                holder.leftName.setText(name);
            }
            holder.leftName.setVisibility(View.VISIBLE);
        } else {
            if (messageList.getUserInfo() != null) {
                avatarUrl = messageList.getUserInfo().getAvatar();
            }
            holder.leftName.setVisibility(View.GONE);
        }
        holder.leftHead.setTag(R.id.left_head, info);
        holder.leftHead.setDefaultImageResId(getDefaultAvatarRes()).setErrorImageResId(getDefaultAvatarRes()).setImageUrl(
                MediaUtils.appendSizeParams(avatarUrl, NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));
    }

    /**
     * Rebinds only the read status, for callers that already have the message.
     */
    public void refreshMessage(View view, Message message) {

        Object o = view.getTag();
        if (o instanceof ChatMessageAdapter.ViewHolder) {
            ChatMessageAdapter.ViewHolder holder = (ChatMessageAdapter.ViewHolder) view.getTag();
            bindReadStatus(message, holder);
        }
    }

    /**
     * With no session contact, the image is left as it was, so a recycled view keeps its previous
     * picture.
     */
    public final void bindRightAvatar(ViewHolder holder) {
        if (holder == null || holder.rightHead == null) {
            return;
        }
        // 本人的头像，不需要姓名
        if (messageList.getContact() != null) {
            holder.rightHead.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(
                    MediaUtils.appendSizeParams(messageList.getContact().avatar, NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));
        }
    }

    /**
     * The label is computed once from this message and the one before it (null at position 0),
     * then cached in spanText. It is not recomputed if the previous neighbour later changes. An
     * empty label hides the time view.
     */
    public final void bindTimeLabel(ViewHolder holder, int position) {
        if (holder != null && holder.time != null) {
            ChatMessageVm msg = messageList.getItem(position);
            if (msg.spanText == null) {
                ChatMessageVm prev = null;
                if (position - 1 >= 0) {
                    prev = messageList.getItem(position - 1);
                }
                msg.spanText = MessageUtils.getTimeLabel(msg, prev);
            }
            if (TextUtils.isEmpty(msg.spanText)) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(msg.spanText);
            }
        }
    }


    /**
     * Shown only outside group talks, when a last read id exists (greater than −1) and the message
     * was sent successfully. With lastMsgId 100, message 101 shows "未读" and message 100 shows
     * "已读". The talk id check afterwards hides it for that talk whatever the result.
     */
    public final void bindReadStatus(@NonNull Message message, ViewHolder holder) {
        if (holder != null && holder.readStatus != null) {
            if (Gmacs.TalkType.TALKTYPE_GROUP.getValue() != messageList.getTalkType() &&
                    messageList.getLastMsgId() > -1 && message.isMsgSendSuccess()) {
                holder.readStatus.setVisibility(View.VISIBLE);
                if (message.mMsgId > messageList.getLastMsgId()) {
                    holder.readStatus.setText("未读");
                    holder.readStatus.setTextColor(UNREAD_COLOR);
                } else {
                    holder.readStatus.setText("已读");
                    holder.readStatus.setTextColor(READ_COLOR);
                }
            } else {
                holder.readStatus.setVisibility(View.GONE);
            }

            if (TextUtils.equals("wjzs10000", messageList.getTalkId())) {
                holder.readStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sent rows get the own avatar, received rows the sender's avatar, and notices none.
     */
    public final void bindAvatar(ViewHolder holder, int position, int itemViewType) {
        if (MessageUtils.isSentKey(itemViewType)) {
            bindRightAvatar(holder);
        } else if (!MessageUtils.isTipOrOutOfRange(itemViewType)) {
            bindLeftAvatar(holder, position);
        }
    }

    /**
     * For received text rows, SHOP_KF_ROLE always wires the reminder tap; other roles need quick
     * reply enabled. The content view is stored as the tag onClick reads. For sent rows with quick
     * reply enabled, the AI marker follows contentView.isAiMsg().
     */
    public final void bindQuickReply(IMMessageView contentView, ViewHolder holder, int position) {
        if (contentView instanceof TextMessageView) {
            if (!MessageUtils.isSentKey(getItemViewType(position)) && !MessageUtils.isTipOrOutOfRange(getItemViewType(position))) {
                if (messageList.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
                    holder.quickReplyReminder.setOnClickListener(this);
                    holder.quickReplyReminder.setTag(contentView);
                } else {
                    if (this.isQuickReplyEnabled()) {
                        holder.quickReplyReminder.setOnClickListener(ChatMessageAdapter.this);
                        holder.quickReplyReminder.setTag(contentView);
                    }
                }
            }
        }

        // AI消息标记
        if (this.isQuickReplyEnabled() && MessageUtils.isSentKey(getItemViewType(position))) {
            if (contentView.isAiMsg()) {
                holder.iaSignal.setVisibility(View.VISIBLE);
            } else {
                holder.iaSignal.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views found in one inflated row; a field is null when that container layout lacks the id.
     */
    public class ViewHolder {
        public TextView time;
        public TextView leftName;
        public NetworkImageView leftHead;
        public NetworkImageView rightHead;
        public ViewGroup contentItem;
        public ProgressBar sendProgress;
        public ImageView sendFailed;
        public TextView readStatus;
        public ImageView quickReplyReminder;
        public ImageView iaSignal;
        public ViewGroup checkLayout;
        public CheckBox checkBox;
        public ViewGroup titleItem;
    }
}
