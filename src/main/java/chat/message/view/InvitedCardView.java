/*
 * Shows a group-invite card in the chat list and opens its detail screen. createView inflates the
 * left or right layout by sentBySelf and keeps the title, text and avatar views. setMessage then
 * fills them from the IMGroupInviteCardMsg, so createView must run first. A tap on the card,
 * routed through onClick, starts WChatInviteDetailActivity with the group, members, invite id and
 * sender side.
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
import com.android.gmacs.activity.WChatInviteDetailActivity;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMGroupInviteCardMsg;
import com.dortefen.wmda.autobury.WmdaAgent;

public class InvitedCardView extends IMMessageView {

    public TextView titleView;
    public TextView textView;
    public NetworkImageView avatarView;
    /**
     * Set by setMessage and read by openInviteDetail, so the detail screen can only be opened
     * after a message is bound.
     */
    public IMGroupInviteCardMsg inviteMsg;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        inviteMsg = (IMGroupInviteCardMsg) message;
        titleView.setText(inviteMsg.title);
        String textContent = null;
        // Without a contact only the title is updated; the body text and avatars keep whatever the
        // view showed before.
        if (chatSession.getContact() == null) {
            return;
        }
        // The name shown is the contact's for a card sent by this user, otherwise the name from
        // the session's user info.
        String inviteName = sentBySelf ?
                chatSession.getContact().getNameToShow() :
                chatSession.getUserInfo().getNameToShow();
        String inviteContent = inviteMsg.default_text;
        if (TextUtils.isEmpty(inviteContent)) {
            textContent = inviteContent;
        } else {
            String tmp;
            int pos_start = inviteMsg.pos_start;
            int pos_end = inviteMsg.pos_end;
            // Bounds check before substring: the start must be non-negative, the end must be
            // within length, and start must be less than end. Otherwise the text is shown
            // unchanged.
            if (pos_start < 0 || pos_end > inviteContent.length() || pos_start >= pos_end) {
                textContent = inviteContent;
            } else {
                // Example: default_text "Tom invited you" with pos_start 0 and pos_end 3 gives tmp
                // "Tom", and with inviteName "Ann" the text becomes ""Ann" invited you". replace
                // swaps every occurrence of tmp, not only the one at pos_start. An empty
                // inviteName keeps the original name, now quoted.
                tmp = inviteContent.substring(pos_start, pos_end);
                inviteName = TextUtils.isEmpty(inviteName) ? tmp : inviteName;
                textContent = inviteContent.replace(tmp, "\"" + inviteName + "\"");
            }
        }
        textView.setText(textContent);

        avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrls(inviteMsg.membersAvatar);
    }

    public final void openInviteDetail() {
        Intent intent = new Intent(rootView.getContext(), WChatInviteDetailActivity.class);
        // WChatInviteDetailActivity reads the extras under these exact keys; clientIndex
        // identifies the session's client by its index in WChatClient.
        intent.putExtra("clientIndex", WChatClient.indexOf(chatSession.getClient()));
        intent.putExtra("members_avatar", inviteMsg.membersAvatar);
        intent.putExtra("members_name", inviteMsg.membersName);
        intent.putExtra("sendBySelf", sentBySelf);
        intent.putExtra("groupId", inviteMsg.groupId);
        intent.putExtra("groupSource", inviteMsg.groupSource);
        intent.putExtra("inviteId", inviteMsg.invite_id);
        rootView.getContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Clicks from any other view id are only reported to WmdaAgent.
        if (R.id.invited_card == v.getId()) {
            openInviteDetail();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int viewWidth) {
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_invited_card, container, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_invited_card, container, false);
        }

        // The card takes the width passed in by the caller and wraps its content vertically.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) rootView.findViewById(R.id.title);
        textView = (TextView) rootView.findViewById(R.id.text);
        avatarView = (NetworkImageView) rootView.findViewById(R.id.avatar);

        rootView.setOnClickListener(this);
        return rootView;
    }
}
