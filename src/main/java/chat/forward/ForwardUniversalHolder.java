/*
 * Shows every forwarded message whose show type is not plain text. onCreateView inflates a shared
 * frame with nickname, avatar and time views and an empty content container, and it keeps the
 * inflater. Each setItem clears that container and adds one sub-view chosen by the message's show
 * type. Each add method builds its view with the saved inflater, sizes it with getContentWidth
 * (location and video get 0 instead), attaches it and then binds the message. A show type that no
 * case matches leaves only the header.
 */
package chat.forward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.message.BatchForwardMsgItem;

import app.media.DeviceUtil;
import display.DisplayUtils;
import app.chat2.MessageUtils;

import chat.message.view.ContactCardView;
import chat.message.view.UniversalCard2View;
import chat.message.view.UniversalCard1View;
import chat.message.view.UniversalCard3View;
import chat.message.view.UniversalCard4Holder;
import chat.message.view.FileMessageHolder;
import chat.message.view.PictureMsgView;
import chat.message.view.LocationMsgView;
import chat.message.view.UniversalCard5View;
import chat.message.view.UniversalCard6View;
import chat.message.view.VoiceMessageContent;
import chat.message.view.BatchForwardCardContent;
import chat.message.view.VideoMsgView;

public class ForwardUniversalHolder extends ForwardMsgHolder {
    /**
     * Holds the single sub-view for the current item's show type; it is emptied on every setItem.
     */
    public LinearLayout contentContainer;
    /**
     * Kept from onCreateView because the add methods inflate their sub-views later, during
     * setItem.
     */
    public LayoutInflater layoutInflater;
    public TextView nicknameView;
    public NetworkImageView avatarView;
    public TextView timeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        layoutInflater = inflater;
        contentView = inflater.inflate(R.layout.wchat_adapter_forward_msg_universal_layout, parent, false);
        nicknameView = contentView.findViewById(R.id.tv_nickname);
        contentContainer = contentView.findViewById(R.id.content);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        timeView = contentView.findViewById(R.id.tv_time);
        return contentView;
    }

    @Override
    public void setItem(BatchForwardMsgItem item) {
        super.setItem(item);
        // Clearing first stops sub-views from earlier items piling up when the same holder is
        // bound to several items in turn.
        contentContainer.removeAllViews();
        nicknameView.setText(item.sender_name);
        avatarView.setImageUrl(item.avatar);
        timeView.setText(MessageUtils.formatMsgTime(item.message.mMsgUpdateTime));
        // Switching on a null show type throws a NullPointerException. Types not listed here,
        // which the factory still routes to this class, add nothing to the container.
        switch (item.message.getMsgContent().getShowType()) {
            case "universal_card1":
                addUniversalCard1View(item.message.getMsgContent());
                break;
            case "universal_card2":
                addUniversalCard2View(item.message.getMsgContent());
                break;
            case "universal_card3":
                addUniversalCard3View(item.message.getMsgContent());
                break;
            case "universal_card4":
                addUniversalCard4View(item.message.getMsgContent());
                break;
            case "universal_card5":
                addUniversalCard5View(item.message.getMsgContent());
                break;
            case "universal_card6":
                addUniversalCard6View(item.message.getMsgContent());
                break;
            case "image":
                addImageView(item.message.getMsgContent());
                break;
            case "audio":
                addAudioView(item.message.getMsgContent());
                break;
            case "video":
                addVideoView(item.message.getMsgContent());
                break;
            case "msg_batch_forward_card":
                addMsgBatchForwardCardView(item.message.getMsgContent());
                break;
            case "default_contactinfo_card":
                // The contact card needs more than the message: it also takes the item's card
                // contact info, sender name and avatar.
                addContactCardView(item.message.getMsgContent(), item.cardContactInfo, item.sender_name, item.avatar);
                break;
            case "file":
                addFileView(item.message.getMsgContent());
                break;
            case "location":
                addLocationView(item.message.getMsgContent());
                break;
        }
    }

    // Screen width minus 100dp of margins around the message content
    public final int getContentWidth(ViewGroup parent) {
        // The result does not depend on parent, only on screen width and density; for example, if
        // dpToPx gives 300px for 100dp, a 1080px screen yields 780px.
        return DeviceUtil.screenWidth - DisplayUtils.dpToPx(DeviceUtil.appContext, 100);
    }


    public final void addAudioView(IMMessage imMessage) {
        VoiceMessageContent content = new VoiceMessageContent();
        // Most add methods follow the same order: create the view at the content width, attach it
        // to the container, then bind the message.
        View view = content.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        content.setMessage(imMessage);
    }

    public final void addMsgBatchForwardCardView(IMMessage message) {
        BatchForwardCardContent content = new BatchForwardCardContent();
        View view = content.createView(layoutInflater, contentContainer,getContentWidth(contentContainer));
        contentContainer.addView(view);
        content.setMessage(message);
        // The card receives this holder's queryParams and tags as they are when setItem runs, so
        // both must be set beforehand or the card gets null.
        content.setQueryParams(queryParams);
        content.setMsgIds(tags);
    }

    public final void addContactCardView(IMMessage message, CardContactInfo cardContactInfo, String sender_name, String avatar) {
        ContactCardView contactCardView = new ContactCardView();
        // Create and attach happen in one expression here, and binding goes through bindCardInfo
        // instead of setMessage.
        contentContainer.addView(contactCardView.createView(layoutInflater, contentContainer, getContentWidth(contentContainer)));
        contactCardView.bindCardInfo(message, cardContactInfo, sender_name, avatar);
    }

    public final void addFileView(IMMessage message) {
        FileMessageHolder fileMessageHolder = new FileMessageHolder();
        // The file view gets this holder's list position as its client index before its view is
        // created.
        fileMessageHolder.setClientIndex(position);
        View view = fileMessageHolder.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        fileMessageHolder.setMessage(message);
    }

    public final void addImageView(IMMessage message) {
        PictureMsgView pictureMsgView = new PictureMsgView();
        View view = pictureMsgView.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        pictureMsgView.setMessage(message);
    }

    public final void addLocationView(IMMessage message) {
        LocationMsgView locationMsgView = new LocationMsgView();
        // Location passes a width of 0 rather than the value from getContentWidth.
        View view = locationMsgView.createView(layoutInflater, contentContainer, 0);
        contentContainer.addView(view);
        locationMsgView.setMessage(message);
    }

    public final void addUniversalCard1View(IMMessage message) {
        // The six universal card methods differ only in the class they create.
        UniversalCard1View universalCard1View = new UniversalCard1View();
        View view = universalCard1View.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        universalCard1View.setMessage(message);
    }

    public final void addUniversalCard2View(IMMessage message) {
        UniversalCard2View universalCard2View = new UniversalCard2View();
        View view = universalCard2View.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        universalCard2View.setMessage(message);
    }

    public final void addUniversalCard3View(IMMessage message) {
        UniversalCard3View universalCardView = new UniversalCard3View();
        View view = universalCardView.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        universalCardView.setMessage(message);
    }

    public final void addUniversalCard4View(IMMessage message) {
        // Card 4 uses a holder class instead of a view class but makes the same three calls.
        UniversalCard4Holder universalCard4View = new UniversalCard4Holder();
        View view = universalCard4View.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        universalCard4View.setMessage(message);
    }

    public final void addUniversalCard5View(IMMessage message) {
        UniversalCard5View universalCard5View = new UniversalCard5View();
        View view = universalCard5View.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        universalCard5View.setMessage(message);
    }

    public final void addUniversalCard6View(IMMessage message) {
        UniversalCard6View universalCard6View = new UniversalCard6View();
        View view = universalCard6View.createView(layoutInflater, contentContainer, getContentWidth(contentContainer));
        contentContainer.addView(view);
        universalCard6View.setMessage(message);
    }

    public final void addVideoView(IMMessage message) {
        VideoMsgView videoMessageHolder = new VideoMsgView();
        // Like the file view, video takes the list position as its client index, and like location
        // it is created with width 0.
        videoMessageHolder.setClientIndex(position);
        View view = videoMessageHolder.createView(layoutInflater, contentContainer, 0);
        contentContainer.addView(view);
        videoMessageHolder.setMessage(message);
    }
}
