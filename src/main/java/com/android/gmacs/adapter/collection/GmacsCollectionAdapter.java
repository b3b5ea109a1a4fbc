/*
 * Shows saved collection items in a RecyclerView, one row per Collection, and uses the ordinal of
 * the item's CollectionType as its view type. Text and chat-history types get a holder with a text
 * view; every other type gets a base holder. On each bind that base holder's placeholder container
 * is emptied and then filled with a newly created message view, 75% of the screen width wide.
 * Chat-history rows show a preview of up to two messages and open a viewer when tapped. Link rows
 * pick a card view by the message's show type. Every row ends by binding the other party's name
 * and the collect time.
 */
package com.android.gmacs.adapter.collection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.activity.MyCollectionChatHistoryMsgsViewerActivity;
import com.android.gmacs.adapter.collection.viewholder.CollectionBaseViewHolder;
import com.android.gmacs.adapter.collection.viewholder.CollectionTextViewHolder;
import com.android.gmacs.forward.activity.BatchForwardMsgViewerActivity;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMBatchForwardCardMsg;
import com.common.gmacs.msg.data.IMDefaultContactInfoMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.message.Collection;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import chat.message.view.BatchForwardCardContent;
import chat.message.view.ContactCardView;
import chat.message.view.FileMessageHolder;
import chat.message.view.LocationMsgView;
import chat.message.view.PictureMsgView;
import chat.message.view.UniversalCard1View;
import chat.message.view.UniversalCard2View;
import chat.message.view.UniversalCard3View;
import chat.message.view.UniversalCard4Holder;
import chat.message.view.UniversalCard5View;
import chat.message.view.UniversalCard6View;
import chat.message.view.VideoMsgView;
import chat.message.view.VoiceMessageContent;

public class GmacsCollectionAdapter extends RecyclerView.Adapter<CollectionBaseViewHolder> {
    public static final String TAG = "GmacsCollectionAdapter";
    /**
     * Null until setCollections is called; getItemCount treats null as an empty list.
     */
    public List<Collection> collections;
    public LayoutInflater inflater;

    public GmacsCollectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a new picture view on every bind instead of reusing one; onBindViewHolder has already
     * emptied the placeholder, so views do not pile up. Example width: screenWidth 1080 gives
     * round(810.0) = 810 px.
     */
    public final void bindImage(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        PictureMsgView pictureMsgView = new PictureMsgView();
        holder.placeHolderView.addView(pictureMsgView.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        pictureMsgView.setMessage(message);
    }

    /**
     * Same pattern for file messages; the caller has already filled in the message's sender and
     * local id.
     */
    public final void bindFile(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        FileMessageHolder fileMessageHolder = new FileMessageHolder();
        holder.placeHolderView.addView(fileMessageHolder.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        fileMessageHolder.setMessage(message);
    }

    public final void bindAudio(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        VoiceMessageContent voiceMessageContent = new VoiceMessageContent();
        holder.placeHolderView.addView(voiceMessageContent.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        voiceMessageContent.setMessage(message);
    }

    /**
     * Same pattern for video; as with files, onBindViewHolder sets the sender and local id first.
     */
    public final void bindVideo(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        VideoMsgView videoMsgView = new VideoMsgView();
        holder.placeHolderView.addView(videoMsgView.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        videoMsgView.setMessage(message);
    }

    /**
     * The six universal-card binders differ only in the card view class; each creates the view,
     * adds it to the placeholder, then hands it the message.
     */
    public final void bindUniversalCard1(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        UniversalCard1View card1View = new UniversalCard1View();
        holder.placeHolderView.addView(card1View.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        card1View.setMessage(message);
    }

    public final void bindUniversalCard2(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        UniversalCard2View card2View = new UniversalCard2View();
        holder.placeHolderView.addView(card2View.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        card2View.setMessage(message);
    }

    public final void bindUniversalCard3(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        UniversalCard3View card3View = new UniversalCard3View();
        holder.placeHolderView.addView(card3View.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        card3View.setMessage(message);
    }

    public final void bindUniversalCard4(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        UniversalCard4Holder card4View = new UniversalCard4Holder();
        holder.placeHolderView.addView(card4View.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        card4View.setMessage(message);
    }

    public final void bindUniversalCard5(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        UniversalCard5View card5View = new UniversalCard5View();
        holder.placeHolderView.addView(card5View.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        card5View.setMessage(message);
    }

    public final void bindUniversalCard6(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        UniversalCard6View card6View = new UniversalCard6View();
        holder.placeHolderView.addView(card6View.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        card6View.setMessage(message);
    }

    /**
     * Casts the message to IMBatchForwardCardMsg, so it must be called only for messages whose
     * show type is msg_batch_forward_card. A tap opens the viewer only if the forwarded message
     * list is non-null and non-empty; otherwise nothing happens.
     */
    public final void bindBatchForwardCard(@NonNull CollectionBaseViewHolder holder, final IMMessage message, final List<String> forwardMsgs) {
        BatchForwardCardContent content = new BatchForwardCardContent();
        content.setClickListener(new BatchForwardCardContent.OnCardClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                if (forwardMsgs != null && forwardMsgs.size() > 0) {
                    Intent intent = new Intent(view.getContext(), BatchForwardMsgViewerActivity.class);
                    intent.putExtra("msgids", ((IMBatchForwardCardMsg) message).msgIds);
                    // The cast needs forwardMsgs to actually be an ArrayList; any other List type
                    // throws ClassCastException when tapped.
                    intent.putStringArrayListExtra("batchForwardMsgs", (ArrayList<String>) forwardMsgs);
                    intent.putExtra("title", ((IMBatchForwardCardMsg) message).mTitle);
                    view.getContext().startActivity(intent);
                }
            }
        });
        holder.placeHolderView.addView(content.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        content.setMessage(message);
    }

    /**
     * Builds a preview from at most the first two messages. Each line is "sender:text", cut with
     * an ellipsis to the row width. An empty or null message list clears the text and click
     * handler.
     */
    public final void bindChatHistory(@NonNull CollectionBaseViewHolder holder, final int position) {
        List<Collection.Msg> msgs = collections.get(position).getMsgList();
        if (msgs != null && msgs.size() > 0) {
            int width = Math.round(DeviceUtil.screenWidth * 0.75f);
            StringBuilder stringBuilder = new StringBuilder();
            // Stops after two messages: a list of five yields two preview lines.
            for (int i = 0; i < msgs.size() && i < 2; i++) {
                StringBuilder builder = new StringBuilder();
                // For contact-card content, the span of the card contact in the plain text, from
                // posStart up to posEnd, is replaced by the sender's name. Example: "Card: XXXX"
                // with span 6..10 and sender "Amy" becomes "Card: Amy", then "Amy:Card: Amy".
                if (msgs.get(i).getMsgContent() instanceof IMDefaultContactInfoMsg) {
                    IMDefaultContactInfoMsg cardMsg = (IMDefaultContactInfoMsg) msgs.get(i).getMsgContent();
                    StringBuilder sb = new StringBuilder(cardMsg.getPlainText());
                    sb.replace(cardMsg.getCardContact().getPosStart(),
                            cardMsg.getCardContact().getPosEnd(),
                            msgs.get(i).getSenderName());
                    builder.append(msgs.get(i).getSenderName()).append(":").append(sb.toString());
                } else {
                    builder.append(msgs.get(i).getSenderName()).append(":").append(msgs.get(i).getMsgContent().getPlainText());
                }
                // Each line is measured with the text view's own paint and cut at the end to fit
                // the width. The cast holds because onCreateViewHolder gives chat rows a
                // CollectionTextViewHolder.
                stringBuilder.append(TextUtils.ellipsize(builder, ((CollectionTextViewHolder) holder).contentView.getPaint(), width, TextUtils.TruncateAt.END));
                // Adds a line break only after the first line, and only if a second message
                // exists: with one message nothing is added, with three messages one break is
                // added.
                if (i == 0 && i != msgs.size() - 1) {
                    stringBuilder.append(System.getProperty("line.separator"));
                }
            }
            ((CollectionTextViewHolder) holder).contentView.setText(stringBuilder);

            ((CollectionTextViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Looks up the collection by the captured position when tapped. The collect id
                    // must parse as a long, or parseLong throws NumberFormatException; the viewer
                    // opens only when collected messages exist.
                    List<String> collectedMsgsJson = collections.get(position).getCollectedMsgListJsonStr();
                    List<String> forwardMsgsJson = collections.get(position).getForwardMsgListJsonStr();
                    if (collectedMsgsJson != null && collectedMsgsJson.size() > 0) {
                        Intent intent = new Intent(v.getContext(), MyCollectionChatHistoryMsgsViewerActivity.class);
                        intent.putExtra("collectionId", Long.parseLong(collections.get(position).getCollectId()));
                        intent.putStringArrayListExtra("chatHistoryMsgs", (ArrayList<String>) collectedMsgsJson);
                        intent.putStringArrayListExtra("batchForwardMsgs", (ArrayList<String>) forwardMsgsJson);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        } else {
            ((CollectionTextViewHolder) holder).contentView.setText(null);
            ((CollectionTextViewHolder) holder).contentView.setOnClickListener(null);
        }
    }

    /**
     * Fills the card's contact info from the collected Msg fields (up-to-date flag, phone and
     * WeChat), not from the message content, and passes the sender's name and avatar as well.
     */
    public final void bindContactCard(@NonNull CollectionBaseViewHolder holder, Collection.Msg msg) {
        ContactCardView contactCardView = new ContactCardView();
        holder.placeHolderView.addView(contactCardView.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        IMMessage message = msg.getMsgContent();
        CardContactInfo cardContactInfo = new CardContactInfo();
        cardContactInfo.setUpToDate(msg.isContactCardUpdate());
        cardContactInfo.setTel(msg.getTel());
        cardContactInfo.setWeChat(msg.getWechat());
        contactCardView.bindCardInfo(message, cardContactInfo, msg.getSenderName(), msg.getAvatar());
    }

    public final void bindLocation(@NonNull CollectionBaseViewHolder holder, IMMessage message) {
        LocationMsgView locationMsgView = new LocationMsgView();
        holder.placeHolderView.addView(locationMsgView.createView(inflater, holder.placeHolderView, Math.round(DeviceUtil.screenWidth * 0.75f)));
        locationMsgView.setMessage(message);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setCollections, so the list shows empty instead of failing.
        return collections == null ? 0 : collections.size();
    }

    /**
     * Keeps the given list reference and redraws every row; later changes to that list show only
     * after another notify.
     */
    public void setCollections(List<Collection> collections) {
        this.collections = collections;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum ordinal, and onCreateViewHolder and onBindViewHolder compare
        // against ordinals, so all three keep agreeing even if the enum is reordered.
        return collections.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionBaseViewHolder holder, final int position) {
        // A recycled holder still has the view from its last bind, so it is cleared before a new
        // one is added.
        holder.placeHolderView.removeAllViews();
        int type = getItemViewType(position);
        // Chat history can have several messages and uses the text holder, so it skips the
        // single-message path below.
        if (type == Gmacs.CollectionType.COLLECTION_TYPE_CHAT.ordinal()) {
            bindChatHistory(holder, position);
        } else {
            // Every other type uses only the first message, so its message list must hold at least
            // one entry.
            List<Collection.Msg> msgList = collections.get(position).getMsgList();
            Collection.Msg msg = msgList.get(0);
            IMMessage message = msg.getMsgContent();
            // A row with no content still gets its user name and time before returning.
            if (message == null) {
                // Only text holders have a contentView; the old text is cleared so a recycled row
                // does not show earlier content.
                if (holder instanceof CollectionTextViewHolder) {
                    ((CollectionTextViewHolder) holder).contentView.setText(null);
                }
                holder.bindUserName(collections.get(position).getOtherName());
                holder.bindTime(collections.get(position).getCollectTime());
                return;
            }
            // Text rows expect IMTextMsg content; other content throws ClassCastException here.
            if (type == Gmacs.CollectionType.COLLECTION_TYPE_TEXT.ordinal()) {
                String text = ((IMTextMsg) message).getPlainText();
                ((CollectionTextViewHolder) holder).contentView.setText(text);
            } else if (type == Gmacs.CollectionType.COLLECTION_TYPE_IMAGE.ordinal()) {
                bindImage(holder, message);
            } else if (type == Gmacs.CollectionType.COLLECTION_TYPE_FILE.ordinal()) {
                // Writes into the message object held by the Collection. The sender becomes the
                // first client's user id and source, and the local id becomes the collect id, so a
                // client must exist and the collect id must be numeric.
                message.message.mSenderInfo = new Message.MessageUserInfo();
                message.message.mSenderInfo.mUserId = WChatClient.getClients().get(0).getUserId();
                message.message.mSenderInfo.mUserSource = WChatClient.getClients().get(0).getSource();
                message.message.mLocalId = Long.parseLong(collections.get(position).getCollectId());
                bindFile(holder, message);
            } else if (type == Gmacs.CollectionType.COLLECTION_TYPE_AUDIO.ordinal()) {
                bindAudio(holder, message);
            } else if (type == Gmacs.CollectionType.COLLECTION_TYPE_VIDEO.ordinal()) {
                // Same sender and local-id setup as for files, done before the video view is
                // bound.
                message.message.mSenderInfo = new Message.MessageUserInfo();
                message.message.mSenderInfo.mUserId = WChatClient.getClients().get(0).getUserId();
                message.message.mSenderInfo.mUserSource = WChatClient.getClients().get(0).getSource();
                message.message.mLocalId = Long.parseLong(collections.get(position).getCollectId());
                bindVideo(holder, message);
            } else if (type == Gmacs.CollectionType.COLLECTION_TYPE_LINK.ordinal()) {
                // A show type with no case adds nothing, so the placeholder stays empty; a null
                // show type throws NullPointerException in the string switch.
                switch (message.getShowType()) {
                    case "default_contactinfo_card":
                        bindContactCard(holder, msg);
                        break;
                    case "msg_batch_forward_card":
                        bindBatchForwardCard(holder, message, collections.get(position).getForwardMsgListJsonStr());
                        break;
                    case "universal_card1":
                        bindUniversalCard1(holder, message);
                        break;
                    case "universal_card2":
                        bindUniversalCard2(holder, message);
                        break;
                    case "universal_card3":
                        bindUniversalCard3(holder, message);
                        break;
                    case "universal_card4":
                        bindUniversalCard4(holder, message);
                        break;
                    case "universal_card5":
                        bindUniversalCard5(holder, message);
                        break;
                    case "universal_card6":
                        bindUniversalCard6(holder, message);
                        break;
                    case "location":
                        bindLocation(holder, message);
                        break;
                }
            }
        }
        // The user name and time are bound for every row; rows that return early bind them above.
        holder.bindUserName(collections.get(position).getOtherName());
        // Both calls run on every path: rows with no content call them before returning early, and
        // all other rows call them here.
        holder.bindTime(collections.get(position).getCollectTime());
    }

    @NonNull
    @Override
    public CollectionBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only text and chat types get CollectionTextViewHolder, which the text and chat-history
        // binding code casts to; every other type gets the base holder with its placeholder
        // container.
        if (viewType == Gmacs.CollectionType.COLLECTION_TYPE_TEXT.ordinal() || viewType == Gmacs.CollectionType.COLLECTION_TYPE_CHAT.ordinal()) {
            return new CollectionTextViewHolder(inflater.inflate(R.layout.gmacs_adapter_collection_item_text_layout, parent, false));
        } else {
            return new CollectionBaseViewHolder(inflater.inflate(R.layout.gmacs_adapter_collection_item_base_layout, parent, false));
        }
    }
}
