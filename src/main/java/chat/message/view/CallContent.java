/*
 * Shows a call-record bubble and redials when it is tapped. setMessage chooses the icon, the
 * status text and sometimes the text colour from two things: who sent the record and its callType
 * and finalState codes. createView inflates a left or right layout and precomputes callUrl, a JSON
 * invitation built from the chat session's client source and the app name. It therefore needs
 * chatSession before it runs. launchCall marks an unplayed incoming record as played, both locally
 * and through SystemFriendFetcher. It then builds a CallCommand for the record's callType and
 * hands it to CommandLogic.startCall.
 */
package chat.message.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.StringUtil;

import app.chat2.SystemFriendFetcher;

import app.media.DeviceUtil;

import app.chat.list.LabelCount;

import app.lanvatix.InvitationInfo;

import app.lanvatix.CommandLogic;

import command.CallCommand;

import java.util.ArrayList;

public class CallContent extends IMMessageView {

    /**
     * callType value that gets its own status strings and missed-call text. A tap on a record with
     * this type does nothing.
     */
    public static final int VR_CALL_TYPE = 5;

    public TextView statusText;
    public ImageView callIcon;
    /**
     * JSON from InvitationInfo.toJson, built once per view in createView. It is passed as the last
     * argument for callType 1, 2 and 3; the default call gets extra, which is null.
     */
    public String callUrl;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);

        // Reads this.message, which super.setMessage has just stored, instead of the parameter.
        IMCallMsg msg = (IMCallMsg) this.message;
        if (msg.message.isSentBySelf) {
            // Outgoing icon: 1 uses the audio-call drawable, 2 the video-call drawable, and every
            // other type, VR included, the generic one. On this side the text colour is never set,
            // so it stays as the layout defines it.
            switch (msg.callType) {
                case 1:
                    callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_call);
                    break;
                case 2:
                    callIcon.setImageResource(R.drawable.gmacs_talk_item_video_call);
                    break;
                default:
                    callIcon.setImageResource(R.drawable.gmacs_talk_item_ip_call);
                    break;
            }

            // A finalState with no case here (4, for example) leaves statusText unchanged.
            switch (msg.finalState) {
                case 0:
                    statusText.setText(R.string.finalState_self_cancel);
                    break;
                case 1:
                    statusText.setText(R.string.finalState_other_refuse);
                    break;
                case 2:
                    // With callType 3 or 4, no answer gets a separate string; types 1, 2 and 5
                    // share the general one.
                    if (msg.callType == 3 || msg.callType == 4) {
                        statusText.setText(R.string.finalState_other_ip_call_no_answer);
                    } else {
                        statusText.setText(R.string.finalState_other_no_answer);
                    }
                    break;
                case 5:
                    statusText.setText(R.string.finalState_other_busy);
                    break;
                // A connected call shows its length. StringUtil.secondsToClockTime formats
                // durationInSeconds and the result fills either the VR or the normal chat-time
                // template.
                case 3:
                    if (msg.callType == VR_CALL_TYPE) {
                        String chatTime = statusText.getContext().getString(R.string.finalState_self_vr_chat_time,
                                StringUtil.secondsToClockTime(msg.durationInSeconds));
                        statusText.setText(chatTime);
                    } else {
                        String chatTime = statusText.getContext().getString(R.string.finalState_self_chat_time,
                                StringUtil.secondsToClockTime(msg.durationInSeconds));
                        statusText.setText(chatTime);
                    }

                    break;
                case 6:
                    statusText.setText(R.string.finalState_other_fail);
                    break;
            }
        } else {
            // Incoming records: only state 1 (refused) and state 3 (connected) show the normal
            // icon in black text. States 0, 2, 5 and 6 all fall into the missed-call path.
            switch (msg.finalState) {
                case 1:
                    switch (msg.callType) {
                        case 1:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_call);
                            break;
                        case 2:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_video_call);
                            break;
                        default:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_ip_call);
                            break;
                    }
                    statusText.setText(R.string.finalState_self_refuse);
                    statusText.setTextColor(Color.BLACK);
                    break;
                // Each of the four missed-call blocks works the same way. Types 1 and 2 get their
                // own missed icons, and 3 and 4 share one. The VR type sets a literal status text
                // and returns early so the string resource below does not overwrite it. Any other
                // type keeps whatever icon the view already had, but still gets the missed text
                // and colour.
                case 2: //同时视为未接来电
                    switch (msg.callType) {
                        case 1:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            break;
                        case 2:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_video_missed);
                            break;
                        case 3:
                        case 4:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_ip_call_missed);
                            break;
                        // Returning here ends setMessage, so the resource text and colour set
                        // after this switch are skipped.
                        case VR_CALL_TYPE:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            statusText.setText("未接听");
                            statusText.setTextColor(0xFFF43D32);
                            return;
                        default:
                            break;
                    }
                    // Example: incoming, finalState 2, callType 3 gives the shared missed icon,
                    // finalState_other_missed_call and the fixed ARGB colour.
                    statusText.setText(R.string.finalState_other_missed_call);
                    statusText.setTextColor(0xFFF43D32);
                    break;
                case 0: //同时视为未接来电
                    switch (msg.callType) {
                        case 1:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            break;
                        case 2:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_video_missed);
                            break;
                        case 3:
                        case 4:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_ip_call_missed);
                            break;
                        case VR_CALL_TYPE:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            statusText.setText("未接听");
                            statusText.setTextColor(0xFFF43D32);
                            return;
                        default:
                            break;
                    }
                    statusText.setText(R.string.finalState_other_missed_call);
                    statusText.setTextColor(0xFFF43D32);
                    break;
                case 6: //同时视为未接来电
                    switch (msg.callType) {
                        case 1:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            break;
                        case 2:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_video_missed);
                            break;
                        case 3:
                        case 4:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_ip_call_missed);
                            break;
                        case VR_CALL_TYPE:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            statusText.setText("未接听");
                            statusText.setTextColor(0xFFF43D32);
                            return;
                        default:
                            break;
                    }
                    statusText.setText(R.string.finalState_other_missed_call);
                    statusText.setTextColor(0xFFF43D32);
                    break;
                // Connected incoming call: the icon is chosen as on the sender side and the
                // duration text is shown in black. The missed-call colour is reset here because an
                // incoming case can set it.
                case 3:
                    switch (msg.callType) {
                        case 1:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_call);
                            break;
                        case 2:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_video_call);
                            break;
                        default:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_ip_call);
                            break;
                    }
                    if(msg.callType==VR_CALL_TYPE){
                        String chatTime = statusText.getContext().getString(R.string.finalState_self_vr_chat_time,
                                StringUtil.secondsToClockTime(msg.durationInSeconds));
                        statusText.setText(chatTime);
                    }else {
                        String chatTime = statusText.getContext().getString(R.string.finalState_self_chat_time,
                                StringUtil.secondsToClockTime(msg.durationInSeconds));
                        statusText.setText(chatTime);
                    }
                    statusText.setTextColor(Color.BLACK);
                    break;
                // A busy state on an incoming record is shown exactly like a missed call.
                case 5:
                    switch (msg.callType) {
                        case 1:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            break;
                        case 2:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_video_missed);
                            break;
                        case 3:
                        case 4:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_ip_call_missed);
                            break;
                        case VR_CALL_TYPE:
                            callIcon.setImageResource(R.drawable.gmacs_talk_item_audio_missed);
                            statusText.setText("未接听");
                            statusText.setTextColor(0xFFF43D32);
                            return;
                        default:
                            break;
                    }
                    statusText.setText(R.string.finalState_other_missed_call);
                    statusText.setTextColor(0xFFF43D32);
                    break;
                // Incoming states with no case here (4, for example) leave both the icon and the
                // text unchanged.
                default:
                    break;
            }
        }

    }

    /**
     * Call records offer only two fixed long-press entries, with the delete and multi-select
     * icons, whatever the message holds.
     */
    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> labels = new ArrayList<>();
        labels.add(new LabelCount("删除", R.drawable.wchat_icon_msg_long_click_delete));
        labels.add(new LabelCount("多选", R.drawable.wchat_icon_msg_long_click_multiselect));
        return labels;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int contentWidth) {
        // sentBySelf picks the right-hand or left-hand layout. Both layouts must contain
        // tv_msg_call and iv_call.
        if(sentBySelf){
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_call, parent, false);
        }else{
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_call, parent, false);
        }

        statusText = (TextView) rootView.findViewById(R.id.tv_msg_call);
        callIcon = (ImageView) rootView.findViewById(R.id.iv_call);

        // The client source number, as a string, fills the invitation id and both category ids.
        String id = String.valueOf(chatSession.getClient().getSource());
        String wchatName = DeviceUtil.appContext.getString(R.string.app_name);

        // Every text field of the invitation is filled with the app name, and its JSON form is
        // kept in callUrl.
        InvitationInfo invitation = new InvitationInfo();
        invitation.setInvitationId(id);
        invitation.setCateId(id);
        invitation.setRootCateId(id);
        invitation.setRole(wchatName);
        invitation.setTitle(wchatName);
        invitation.setScene(wchatName);
        invitation.setUrl(wchatName);
        callUrl = invitation.toJson();

        rootView.setOnClickListener(v -> launchCall(v));

        return rootView;
    }

    /**
     * Tap handler that redials the person this record belongs to, using the current chat session.
     */
    private void launchCall(View v) {
        if (((IMCallMsg) message).callType == VR_CALL_TYPE) {
            return;
        }

        // For incoming records, the first tap moves the play status from 0 to 1. It changes the
        // local Message and also sends the update with the other party's id and source, the
        // message's local id and the shop params. Later taps skip this because the status is no
        // longer 0.
        if(!sentBySelf) {
            if ((message.message.getMsgPlayStatus() == 0)) {
                message.message.setMsgPlayStatus(1);
                Message msg = message.message;
                Message.MessageUserInfo receiverInfo = msg.getTalkOtherUserInfo();
                SystemFriendFetcher fetcher = new SystemFriendFetcher(chatSession.getClient());
                fetcher.updatePlayStatus(receiverInfo.mUserId,
                        receiverInfo.mUserSource,
                        msg.mLocalId,
                        1, chatSession.getShopParams());
            }
        }


        // The call target is always the session's other party; the record's own sender and
        // receiver fields are not used.
        int currentUserType = chatSession.getOtherSource();
        String currentUserId = chatSession.getTalkId();
        String currentKey = chatSession.getClientUserId();
        int callPosition = chatSession.getClientSource();
        String parentCateId = chatSession.getShopParams().getShopId();
        int parentCateType = chatSession.getShopParams().getShopSource();
        String avatar = null;

        CallCommand cmd;
        String name = null, extra = null;

        // Without user info, avatar and name stay null and are passed on as null.
        UserInfo toUserInfo= chatSession.getUserInfo();
        if (toUserInfo != null) {
            avatar = toUserInfo.avatar;
            name = toUserInfo.getNameToShow();
        }
        // Command by callType: 1 is an "audio" shop call and 2 a "video" shop call, both carrying
        // the shop id and source. 3 is a "freecall" without shop data. Any other type, 4 included,
        // takes createDefaultCall with extra (null) instead of callUrl.
        switch (((IMCallMsg)message).callType) {
            case 1:
                cmd = CallCommand.createShopCall("audio", currentKey, callPosition,
                        currentUserId, currentUserType, parentCateId, parentCateType,
                        avatar, name, callUrl);
                break;
            case 2: // 视频通话
                cmd = CallCommand.createShopCall("video", currentKey, callPosition,
                        currentUserId, currentUserType, parentCateId, parentCateType,
                        avatar, name, callUrl);
                break;
            case 3:
                cmd = CallCommand.createCall("freecall", currentKey, callPosition,
                        currentUserId, currentUserType,
                        avatar, name, callUrl);
                break;
            default:
                cmd = CallCommand.createDefaultCall(currentKey, callPosition,
                        currentUserId, currentUserType,
                        avatar, name, extra);
                break;
        }

        // The call is started with the client's IM token and device id, using the application
        // context rather than the view's context.
        CommandLogic.startCall(chatSession.getClient().getIMToken(),
                chatSession.getClient().getDeviceId(),
                DeviceUtil.appContext, cmd);
    }
}
